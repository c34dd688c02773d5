package com.torvibex.component.http_downloader;

public final class NotificationText {
    public static final int STATUS = 1;
    public static final int PRODUCT = 2;
    public static final int SUB_TEXT = 3;
    public static final int SIZE = 4;
    public static final int REMAINING_TIME = 5;
    public static final int SPEED = 6;

    private NotificationText() {
    }
}
