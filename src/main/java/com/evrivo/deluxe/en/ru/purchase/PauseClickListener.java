/*
 * Click handler for the pause button. It clears DictionarySwitcher's pending product, then tries
 * to cancel the download of the item's findDictEntry(true) entry.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.view.View;

import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class PauseClickListener implements View.OnClickListener {
    final PurchaseViews owner;
    final Dictionary2 item;
    final Runnable onDone;

    PauseClickListener(PurchaseViews owner, Dictionary2 item, Runnable onDone) {
        this.owner = owner;
        this.item = item;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(View view) {
        DictionarySwitcher.clearPendingProduct();
        // onDone runs only when cancelBaseDownload returns false.
        if (!BaseDownloadManager.getInstance().cancelBaseDownload(item, item.findDictEntry(true))) {
            onDone.run();
        }
    }
}
