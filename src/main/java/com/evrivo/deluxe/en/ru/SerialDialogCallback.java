/*
 * Decides what to do when the storage dialog asks to delete bases for a product. If the given
 * locations cover all storage locations, it delegates to the DownloadStarter and returns its
 * answer. Otherwise it closes the dialog and reopens the download dialog for the product with the
 * same starter and success callback.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.DeleteBasesHandler;
import com.evrivo.deluxe.en.ru.dialogs.StorageManageDialog;

final class SerialDialogCallback implements DeleteBasesHandler {
    final Runnable onSuccess;
    final Activity activity;
    final DownloadStarter owner;

    SerialDialogCallback(DownloadStarter owner, Activity activity, Runnable onSuccess) {
        this.owner = owner;
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    /**
     * Returns false on the redirect path.
     */
    public final Boolean deleteBases(StorageManageDialog dialog, Dictionary2 product, StorageLocation[] locations, ContentItem item) {
        // This check uses only the location array; the dialog is left open on this path.
        if (StorageLocations.containsAllLocations(locations)) {
            return owner.start(product, locations, item);
        }
        // Dismissed before the download dialog is shown.
        dialog.dismiss();
        BaseDownloadManager.showDownloadDialog(activity, product, owner, onSuccess);
        return false;
    }
}
