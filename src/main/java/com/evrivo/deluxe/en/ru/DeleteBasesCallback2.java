/*
 * Download starter given to the edit dialog: it passes the entry's item and the chosen storage
 * locations to BaseDownloadManager.downloadTo, then reports the outcome.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.Toast;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.Arrays;

final class DeleteBasesCallback2 implements DownloadStarter {
    final EditClickListener listener;

    DeleteBasesCallback2(EditClickListener editClickListener) {
        listener = editClickListener;
    }

    @Override
    public final Boolean start(Dictionary2 productEntry, StorageLocation[] target, ContentItem file) {
        // The toast text follows the downloadTo result, and the drawer refreshes only on success;
        // start returns true in either case.
        boolean result = BaseDownloadManager.getInstance().downloadTo(productEntry, file, Arrays.asList(target));
        Toast.makeText(listener.adapter.fragment.activity, result ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();
        if (result) {
            listener.adapter.fragment.activity.getDrawerController().refresh();
        }
        return true;

    }
}
