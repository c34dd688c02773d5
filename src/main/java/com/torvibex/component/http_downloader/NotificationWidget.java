package com.torvibex.component.http_downloader;

public final class NotificationWidget {
    public static final int LARGE_ICON = 1;
    public static final int TITLE = 2;
    public static final int WHEN = 3;
    public static final int PROGRESS = 4;
    public static final int TEXT = 5;
    public static final int SUB_TEXT = 6;
    public static final int INFO = 7;
    public static final int SMALL_ICON = 8;

    private NotificationWidget() {
    }
}
