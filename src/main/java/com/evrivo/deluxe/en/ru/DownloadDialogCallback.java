/*
 * Moves a dictionary base to another storage location from the storage dialog. It first checks
 * that the source and target locations pass the StorageLocations check and that the base file
 * exists at the source. It then checks free space at the target, removes any existing target file
 * and starts a ProgressDownloadTask through DictionaryUtils.executeParallel. If any of the first
 * checks fails, it runs the caller's follow-up instead.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.StorageUtils;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.MoveBasesHandler;
import com.evrivo.deluxe.en.ru.dialogs.StorageManageDialog;

import java.io.File;

final class DownloadDialogCallback implements MoveBasesHandler {

    final ActionBarActivity activity;
    final Runnable afterDownload;

    DownloadDialogCallback(ActionBarActivity activity, Runnable afterDownload) {
        this.activity = activity;
        this.afterDownload = afterDownload;
    }

    @Override
    public final Boolean moveBases(StorageManageDialog dlg, Dictionary2 dict, StorageLocation[] curStorages, StorageLocation targetStorage, ContentItem baseItem,
                            Transformer<Boolean,Void> callback ) {
        if( StorageLocations.containsAllLocations(curStorages) &&
                StorageLocations.containsAllLocations(targetStorage) &&
                BaseDownloadManager.hasBaseFile(curStorages, baseItem) ) {
            // Only the bytes the item reports as still missing at the target must fit, not the
            // item's full size.
            if (!StorageUtils.hasEnoughSpace(new File(targetStorage.path), baseItem.getMissingBytes(targetStorage))) {
                Toast.makeText(activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
                // With too little space, afterDownload is not run; the caller gets false and the
                // user sees only the toast.
                return false;
            }

            // Clean previous file in case of re-downloading
            BaseDownloadManager.baseFile( baseItem, targetStorage ).delete();
            // The task receives this callback so its progress dialog can use this.activity, and it
            // passes the caller's callback on to FileDownloadTask.
            DictionaryUtils.executeParallel( new ProgressDownloadTask(this, baseItem, curStorages, targetStorage, callback) );
            return true;
        } else {
            afterDownload.run();
        }
        return null;
    }

}
