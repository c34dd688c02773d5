/*
 * Decides what a move request does for one content item. When every source and target location
 * passes StorageLocations.containsAllLocations and a base file exists at the sources, it checks
 * free space at the target and either warns or starts a copy task. Otherwise it closes the dialog
 * and opens the download dialog instead.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.widget.Toast;

import com.torvibex.component.http_downloader.StorageUtils;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.MoveBasesHandler;
import com.evrivo.deluxe.en.ru.dialogs.StorageManageDialog;

import java.io.File;

final class DownloadDialogCallback2 implements MoveBasesHandler {
    final Activity activity;
    final DownloadStarter owner;
    final Runnable callback;

    DownloadDialogCallback2(Activity activity, DownloadStarter downloadStarter, Runnable runnable) {
        this.activity = activity;
        this.owner = downloadStarter;
        this.callback = runnable;
    }

    @Override
    public final Boolean moveBases(StorageManageDialog dialog,
                                   Dictionary2 dictionary2, StorageLocation[] locationArr,
                                   StorageLocation location, ContentItem contentItem,
                                   Transformer<Boolean, Void> idVisitor) {
        boolean dryRun = true;
        // Three outcomes: Boolean.FALSE when the target lacks room, Boolean.TRUE once the task is
        // started, and null after falling back to the download dialog.
        if (StorageLocations.containsAllLocations(locationArr) && StorageLocations.containsAllLocations(location)
                && BaseDownloadManager.hasBaseFile(locationArr, contentItem)) {
            // The space needed is the item's missing byte count for the target location, not its
            // full size.
            if (!StorageUtils.hasEnoughSpace(new File(location.path), contentItem.getMissingBytes(location))) {
                Toast.makeText(this.activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
                dryRun = false;
            } else {
                // The target's base file is deleted before DialogBoundTask is launched.
                BaseDownloadManager.baseFile(contentItem, location).delete();
                DictionaryUtils.executeParallel(new DialogBoundTask(this, contentItem, locationArr, location, idVisitor, dialog), new Void[0]);
            }
        } else {
            dialog.dismiss();
            BaseDownloadManager.showDownloadDialog(this.activity, dictionary2, this.owner, this.callback);
            return null;
        }
        return dryRun;
    }
}
