package com.torvibex.component.http_downloader;

public interface DownloadObserver {
    void onStateChanged(DownloadState state, DownloadEventType type);
}
