package com.evrivo.branding;

import com.evrivo.core.persistent.HistoryTable;

final class HistoryClearAction implements Runnable {
    final MainScreenBranding branding;
    final HistoryTable history;

    HistoryClearAction(MainScreenBranding branding, HistoryTable history) {
        this.branding = branding;
        this.history = history;
    }

    @Override
    public final void run() {
        history.clearAll();
    }
}
