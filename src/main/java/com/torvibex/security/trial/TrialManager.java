package com.torvibex.security.trial;

import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;

import java.util.Calendar;
import java.util.HashSet;

/**
 * The trial period of the current product that the licence server granted: its end date and the
 * one-time notices the screens show about it.
 */
public final class TrialManager {
    private static TrialManager instance;

    private final SharedPreferences prefs;
    private final HashSet<TrialListener> listeners = new HashSet<TrialListener>(2);

    private TrialManager() {
        prefs = LaunchApplication.getInstance().getSharedPreferences("trial", 0);
    }

    public static synchronized TrialManager getInstance() {
        if (instance == null) {
            instance = new TrialManager();
        }
        return instance;
    }

    public final long getEndDate() {
        return prefs.getLong("end", 0);
    }

    public final Calendar getEndDateCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getEndDate());
        return calendar;
    }

    public final boolean isActive() {
        return getEndDate() > System.currentTimeMillis();
    }

    private boolean isExpired() {
        long end = getEndDate();
        return end > 0 && end <= System.currentTimeMillis();
    }

    /** True while the product's trial (catalog "trial", in days) has not been answered by the server: neither granted nor refused. */
    public final boolean hasProduct() {
        return !prefs.getBoolean("refused", false) && getEndDate() == 0
                && ProductAttribute.getTrial(LaunchApplication.getCurrentProduct()) != null;
    }

    final void onRefused() {
        prefs.edit().putBoolean("refused", true).apply();
    }

    /** Stores the end date the server granted; without one the trial lasts the product's trial days. */
    final void onActivated(Long serverEndDate) {
        long end;
        if (serverEndDate == null) {
            int days = Integer.parseInt(ProductAttribute.getTrial(LaunchApplication.getCurrentProduct()));
            end = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
        } else {
            end = serverEndDate;
        }
        prefs.edit().putLong("end", end)
                .putBoolean("end_missing", serverEndDate == null).putBoolean("first_launch", serverEndDate != null)
                .putBoolean("notice_shown", false).putBoolean("expired_ack", false).apply();
    }

    private boolean consume(String key) {
        boolean value = prefs.getBoolean(key, false);
        if (value) {
            prefs.edit().putBoolean(key, false).apply();
        }
        return value;
    }

    /** True once after a trial was granted without an end date from the server. */
    public final boolean consumeServerEndDateMissing() {
        return consume("end_missing");
    }

    /** True once after a trial was granted with the server's end date. */
    public final boolean checkFirstLaunch() {
        return consume("first_launch");
    }

    /** True once after the trial ran out: the "trial is over" message is then shown. */
    public final boolean consumeExpiredNotice() {
        if (isExpired() && !prefs.getBoolean("notice_shown", false)) {
            prefs.edit().putBoolean("notice_shown", true).apply();
            return true;
        }
        return false;
    }

    /** Whether the trial ran out and the user has not yet acknowledged it; {@code consume} acknowledges it. */
    public final boolean consumeExpiredFlag(boolean consume) {
        boolean flag = isExpired() && !prefs.getBoolean("expired_ack", false);
        if (flag && consume) {
            prefs.edit().putBoolean("expired_ack", true).apply();
        }
        return flag;
    }

    public final void addListener(TrialListener listener) {
        listeners.add(listener);
        if (isExpired()) {
            listener.onTrialExpired();
        }
    }

    public final void removeListener(TrialListener listener) {
        listeners.remove(listener);
    }
}
