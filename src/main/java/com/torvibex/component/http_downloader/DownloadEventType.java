package com.torvibex.component.http_downloader;

public enum DownloadEventType {
    STATE,
    PROGRESS
}
