package com.torvibex.component.http_downloader;

import java.io.File;

/** A single download run by {@link HttpDownloader}; {@code title} is the address of the file. */
public final class DownloadParams {
    public String title;
    public File directory;
    public String fileName;
    public long size;
    public boolean autoStart;
    public boolean allowResume;

    final DownloadRequest toRequest() {
        DownloadRequest request = DownloadRequest.forUrl(title);
        request.directory = directory;
        request.fileName = fileName;
        request.size = size;
        request.resumable = allowResume;
        request.showNotification = false;
        return request;
    }
}
