package com.torvibex.component.http_downloader;

public final class NotificationLayout {
    public static final int CONTENT = 1;

    private NotificationLayout() {
    }
}
