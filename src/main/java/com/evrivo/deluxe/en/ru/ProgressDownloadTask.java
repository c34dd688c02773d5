/*
 * Runs a FileDownloadTask for a base move with a progress dialog on the owner's activity; the
 * dialog is shown when the task prepares and dismissed when it completes.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

final class ProgressDownloadTask extends FileDownloadTask {

    /**
     * The dialog is only created in onPrepare, so onComplete depends on onPrepare having run
     * before it.
     */
    private TransparentProgressDialog progressDialog;
    /**
     * The DownloadDialogCallback that started the task supplies the activity for the dialog.
     */
    final DownloadDialogCallback owner;

    ProgressDownloadTask(DownloadDialogCallback owner, ContentItem item, StorageLocation[] oldStorages, StorageLocation storage, Transformer<Boolean, Void> callback) {
        super(item, oldStorages, storage, callback);
        this.owner = owner;
    }


    @Override
    protected final void onPrepare() {
        progressDialog = new TransparentProgressDialog(owner.activity);
        progressDialog.show();
    }

    @Override
    protected final void onComplete() {
        progressDialog.dismiss();
    }

}
