/*
 * Reacts to each media broadcast matched by MediaMountMonitor's filter by clearing
 * StorageLocations' cached storage data and BaseDownloadManager's download results, then notifying
 * the monitor's listeners.
 */
package com.evrivo.deluxe.en.ru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaReceiver extends BroadcastReceiver {
    final MediaMountMonitor monitor;

    MediaReceiver(MediaMountMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * The caches are reset before listeners run, so a listener that queries storage sees the new
     * mount state.
     */
    public final void onReceive(Context context, Intent intent) {
        StorageLocations.resetStorageCache();
        BaseDownloadManager.clearDownloadResults();
        intent.getAction();
        monitor.notifyListeners();
    }
}
