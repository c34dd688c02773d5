/*
 * Decides where and how a content item's download starts once a storage location has been picked,
 * handing the location on or deferring to the base download manager.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;

import java.io.File;

import com.torvibex.component.http_downloader.StorageUtils;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

final class DownloadCheckFunction implements Transformer<StorageLocation, Boolean> {

    final Activity activity;
    final Transformer callback;
    final ContentItem base;

    DownloadCheckFunction(ContentItem base,
            Activity activity,
            Transformer callback) {
        this.base = base;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Boolean transform(StorageLocation location) {
        boolean result;
        // Downloading goes straight to the chosen location only when its path is under storage and
        // has room for the bytes the item still lacks; otherwise the base manager handles it.
        if (StorageLocations.isUnderStorage(location.path) &&
                StorageUtils.hasEnoughSpace(new File(location.path), base.getMissingBytes(location))) {
            if (!DictionaryUtils.checkNetworkForDownload(activity)) {
                // False is returned only here, when the network check refuses the download; the
                // callback is not invoked.
                result = false;
            } else {
                callback.transform(location);
                result = true;
            }
        } else {
            // This branch always reports true, whatever the base manager then does.
            BaseDownloadManager.downloadBaseIfNeeded(activity, base, callback);
            result = true;
        }
        return result;
    }

}
