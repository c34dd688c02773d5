/*
 * Launch-button listener that rechecks the item's download state at click time instead of trusting
 * the state seen at bind.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class DownloadClickListener implements android.view.View.OnClickListener {
    final CatalogAdapter adapter;
    final Dictionary2 item;
    final ContentItem file;

    DownloadClickListener(CatalogAdapter catalogAdapter, Dictionary2 dictionary, ContentItem contentItem) {
        adapter = catalogAdapter;
        item = dictionary;
        file = contentItem;
    }
    @Override
    public final void onClick(View view) {
        // DOWNLOADED or ASSETS is reported to the fragment's item state listener; the button is
        // only shown in those states, so any other state means the row is out of date, and the
        // list is refreshed instead.
        ContentState contentState = BaseDownloadManager.getInstance().getBaseState(item, file);
        if (contentState == ContentState.DOWNLOADED || contentState == ContentState.ASSETS) {
            adapter.fragment.itemStateListener.onDownloadStateChanged(item, contentState);
        } else {
            adapter.fragment.refresh();
        }
    }
}
