package com.torvibex.component.http_downloader;

public interface DownloadListener extends DownloadObserver {
}
