/*
 * Edit-button listener that opens the download dialog for its entry, with DeleteBasesCallback2
 * handling the chosen locations and EmptyRunnable as the runnable argument.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class EditClickListener implements View.OnClickListener {
    final CatalogAdapter adapter;
    final Dictionary2 item;

    EditClickListener(CatalogAdapter catalogAdapter, Dictionary2 dictionary) {
        adapter = catalogAdapter;
        item = dictionary;
    }

    @Override
    public final void onClick(View view) {
        BaseDownloadManager.showDownloadDialog(
                adapter.fragment.activity,
                item,
                new DeleteBasesCallback2(this),
                new EmptyRunnable(this));
    }
}
