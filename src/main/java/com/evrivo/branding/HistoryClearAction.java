/*
 * Runnable given as the confirm action of the history-clear dialog; running it clears all entries
 * in the held history table.
 */
package com.evrivo.branding;

import com.evrivo.core.persistent.HistoryTable;

final class HistoryClearAction implements Runnable {
    final BrandSpecs branding;
    final HistoryTable history;

    HistoryClearAction(BrandSpecs branding, HistoryTable history) {
        this.branding = branding;
        this.history = history;
    }

    @Override
    public final void run() {
        history.clearAll();
    }
}
