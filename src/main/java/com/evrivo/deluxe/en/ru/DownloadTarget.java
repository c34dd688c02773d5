package com.evrivo.deluxe.en.ru;

public final class DownloadTarget {

    public final DownloadMode type;
    public final String path;
    // the same two values under the names other callers use
    public final DownloadMode mode;
    public final String filePath;

    /**
     * Each alias pair always holds the same values: mode equals type, and filePath equals path.
     */
    public DownloadTarget(DownloadMode type, String path) {
        this.type = type;
        this.path = path;
        this.mode = type;
        this.filePath = path;
    }
}
