package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.dialogs.StorageManageDialog;

/** Moves a base while the storage dialog shows its progress. */
final class DialogBoundTask extends FileDownloadTask {
    final DownloadDialogCallback2 owner;
    private final StorageManageDialog dialog;

    DialogBoundTask(DownloadDialogCallback2 owner, ContentItem item, StorageLocation[] oldStorages, StorageLocation storage, Transformer<Boolean, Void> callback, StorageManageDialog dialog) {
        super(item, oldStorages, storage, callback);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected final void onPrepare() {
        dialog.setProgressVisible(true);
    }

    @Override
    protected final void onComplete() {
        dialog.setProgressVisible(false);
    }
}
