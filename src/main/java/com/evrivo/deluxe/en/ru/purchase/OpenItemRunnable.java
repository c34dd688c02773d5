/*
 * Deferred action, handed to a question dialog by PurchaseButtons, that starts downloading one
 * product's dictionaries in the stored activity.
 */
package com.evrivo.deluxe.en.ru.purchase;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class OpenItemRunnable implements Runnable {
    final PurchaseButtons owner;
    final ActionBarActivity activity;
    final Dictionary2 item;

    OpenItemRunnable(PurchaseButtons owner, ActionBarActivity activity, Dictionary2 item) {
        this.owner = owner;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        BaseDownloadManager.downloadDictionaries(this.activity, item);
    }
}
