package com.torvibex.component.http_downloader;

public final class DownloadState {
    public final String id;
    public final DownloadRequest task;
    public volatile DownloadStatus status = DownloadStatus.CONNECTING;
    public volatile long downloadedSize;
    /** bytes per second */
    public volatile long speed;
    volatile long written;
    volatile boolean started;
    volatile boolean stopped;
    volatile boolean deleteFile;
    volatile boolean silent;

    DownloadState(DownloadRequest task) {
        this.task = task;
        this.id = task.getId();
        if (task.totalSize <= 0) {
            task.totalSize = task.size;
        }
    }

    public static boolean hasTotalSize(DownloadState state) {
        return state != null && state.task.totalSize > 0;
    }

    /** True once a download completed with new data, so the loaded components are out of date. */
    public final boolean requiresReload() {
        return status == DownloadStatus.SUCCESSFULL && written > 0;
    }
}
