/*
 * Hands a finished download to the owning BaseDownloadManager. It reads the task's "product" and
 * "base" extras and passes them to BrandSpecs.maybePlaySound. It then updates the stored task
 * state, and only after that dispatches the result.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.component.http_downloader.Downloader;
import com.torvibex.component.http_downloader.DownloadResult;
import com.torvibex.component.http_downloader.DownloadState;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class DownloadCompleteListener implements Downloader.CompleteListener {

    final BaseDownloadManager owner;

    DownloadCompleteListener(BaseDownloadManager baseDownloadManager) {
        owner = baseDownloadManager;
    }

    @Override
    public final void onComplete(DownloadState downloadstate, DownloadResult result) {
        BrandSpecs.getInstance();
        // The extras are cast without checks: a missing key yields null, and a value of another
        // type throws ClassCastException.
        Dictionary2 dictionary = (Dictionary2) downloadstate.task.extras.get("product");
        ContentItem contentitem = (ContentItem) downloadstate.task.extras.get("base");
        BrandSpecs.maybePlaySound(dictionary, contentitem);
        BaseDownloadManager.updateTaskState(owner, downloadstate.id, downloadstate);
        BaseDownloadManager.dispatchResult(owner, downloadstate, result);
    }
}
