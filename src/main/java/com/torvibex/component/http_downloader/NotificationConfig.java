package com.torvibex.component.http_downloader;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public interface NotificationConfig {
    int viewIdFor(int widgetId);

    int layoutFor(DownloadState state, int notificationLayout);

    int smallIconFor(DownloadState state);

    Bitmap largeIcon();

    PendingIntent pendingIntentFor(DownloadState state);

    String textFor(DownloadState state, int textId);
}
