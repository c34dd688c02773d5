package com.torvibex.component.http_downloader;

import java.io.File;

public final class DownloadResult {
    public final DownloadStatus status;
    public final File file;

    DownloadResult(DownloadStatus status, File file) {
        this.status = status;
        this.file = file;
    }

    public final boolean isSuccessful() {
        return status == DownloadStatus.SUCCESSFULL;
    }
}
