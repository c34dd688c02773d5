package com.torvibex.component.news;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

/** What the host app tells the news component: targeting parameters, mode and the notification target. */
public interface NewsConfigProvider {
    int PARAM_STORE = 1;
    int PARAM_NOTIFICATION_TEXT = 2;
    int PARAM_LANGUAGE = 3;
    int PARAM_PRODUCT = 4;

    PendingIntent createNotificationIntent(AdType type, Bundle extras);

    String getParameter(int filterType);

    boolean isDevelMode();

    boolean isNewsEnabled();

    String getVersionCode();

    NewsMode getMode();

    String getPrcs();

    Context getContext();
}
