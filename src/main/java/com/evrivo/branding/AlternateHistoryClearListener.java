/*
 * Runnable whose run() calls clearAll on the HistoryTable passed to its constructor; the branding
 * passed alongside is only stored.
 */
package com.evrivo.branding;

import com.evrivo.core.persistent.HistoryTable;

final class AlternateHistoryClearListener implements Runnable {
    final GermanEditionBranding branding;
    final HistoryTable store;

    AlternateHistoryClearListener(GermanEditionBranding branding, HistoryTable store) {
        this.branding = branding;
        this.store = store;
    }

    @Override
    public void run() {
        store.clearAll();
    }
}
