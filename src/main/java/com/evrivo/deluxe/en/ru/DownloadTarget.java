package com.evrivo.deluxe.en.ru;

public final class DownloadTarget {

    public final DownloadMode type;
    public final String path;

    public DownloadTarget(DownloadMode type, String path) {
        this.type = type;
        this.path = path;
    }
}
