package com.torvibex.component.http_downloader;

import android.content.Context;

/** Downloads a single file described by {@link DownloadParams}, reporting to one listener. */
public final class HttpDownloader {
    private final Downloader downloader;
    private DownloadParams params;
    private DownloadListener listener;

    public HttpDownloader(Context context, NotificationConfig notifications) {
        downloader = new Downloader(context, notifications);
    }

    public final void setParams(DownloadParams params) {
        this.params = params;
        if (params.autoStart) {
            start();
        }
    }

    public final void setListener(DownloadListener listener) {
        if (this.listener != null) {
            downloader.removeObserver(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            downloader.addObserver(listener);
        }
    }

    public final void start() {
        downloader.enqueue(params.toRequest());
    }

    public final void cancel(DownloadParams params) {
        downloader.cancel(params.toRequest());
    }
}
