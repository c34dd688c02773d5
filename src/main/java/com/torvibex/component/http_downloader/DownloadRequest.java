package com.torvibex.component.http_downloader;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadRequest {
    public String url;
    public File directory;
    public String fileName;
    /** expected size given by the caller, 0 when unknown */
    public long size;
    /** size of the whole file: the expected size, or the one the server reports */
    public long totalSize;
    public boolean resumable;
    public boolean showNotification;
    public boolean followRedirects = true;
    public boolean wifiOnly;
    public List<Pair<String, String>> headers;
    public final HashMap<String, Object> extras = new HashMap<String, Object>();

    public static DownloadRequest forUrl(String url) {
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        return request;
    }

    public final String getId() {
        return url;
    }

    public final File getFile() {
        return new File(directory, fileName);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof DownloadRequest && url != null && url.equals(((DownloadRequest) o).url);
    }

    @Override
    public final int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
