/*
 * Keeps one process-wide BroadcastReceiver for storage mount, removal and unmount broadcasts and
 * fans each one out to the registered MediaListeners. getInstance lazily creates the single
 * monitor; register must be called before any listener is notified, and unregister detaches the
 * receiver again. MediaReceiver does the cache resets and then calls notifyListeners.
 */
package com.evrivo.deluxe.en.ru;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.torvibex.dictionary.LaunchApplication;

import java.util.HashSet;

public final class MediaMountMonitor {
    private static MediaMountMonitor instance;
    private BroadcastReceiver receiver;
    /**
     * A set, so adding the same listener twice still gives one callback per event; the order of
     * callbacks is not defined.
     */
    private HashSet<MediaListener> listeners;

    private MediaMountMonitor() {
        listeners = new HashSet(2);
    }

    public static MediaMountMonitor getInstance() {
        if (instance == null) {
            instance = new MediaMountMonitor();
        }
        return instance;
    }

    public final void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    /**
     * Can be called repeatedly: any earlier receiver is unregistered first, so at most one
     * receiver is ever attached.
     */
    public final void register() {
        if (receiver != null) {
            LaunchApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
        IntentFilter filter = new IntentFilter();
        // Media broadcasts carry a file: data URI, and an IntentFilter with no data scheme would
        // not match intents that have data.
        filter.addDataScheme("file");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        receiver = new MediaReceiver(this);
        LaunchApplication.getInstance().registerReceiver(receiver, filter);
    }

    /** Stops listening; the application calls it when it ends (in emulated process environments, such as the tests' host). */
    public final void unregister() {
        if (receiver != null) {
            LaunchApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void removeListener(MediaListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by MediaReceiver on the broadcast thread; a listener that adds or removes listeners
     * during this loop would modify the set while it is being iterated.
     */
    final void notifyListeners() {
        for (MediaListener listener : listeners) {
            listener.onMediaChanged();
        }
    }
}
