/*
 * Walks one dictionary's entries on a background thread and queues each entry for download on the
 * UI thread, skipping entries already in the DOWNLOADING state. When the missed-only flag is set,
 * only entries whose state is MISSED are queued.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;

import com.torvibex.component.http_downloader.DownloadRequest;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class DownloadQueueTask extends AsyncTask<Void, ContentItem, Void> {

    final BaseDownloadManager manager;
    final Dictionary2 payload;
    /**
     * When false, every entry that is not already downloading is queued. When true, only entries
     * reported as MISSED are queued.
     */
    final boolean missedOnly;

    DownloadQueueTask(BaseDownloadManager manager, Dictionary2 payload, boolean missedOnly) {
        super();

        this.manager = manager;
        this.payload = payload;
        this.missedOnly = missedOnly;
    }

    @Override
    protected final Void doInBackground(Void ... args) {
        for (ContentItem item : this.payload.getEntries()) {
            // publishProgress hands each item to onProgressUpdate on the main thread, so the state
            // checks and enqueue calls run there rather than in this loop.
            publishProgress(item);
        }

        return null;
    }

    @Override
    protected final void onProgressUpdate(ContentItem ... values) {
        for (ContentItem item : values) {
            ContentState state = BaseDownloadManager.getInstance().getBaseState(this.payload, item);
            if (state != ContentState.DOWNLOADING) {
                if (!this.missedOnly || state == ContentState.MISSED) {
                    this.manager.downloader.enqueue(DownloadRequest.forUrl(item.getUrl()));
                }
            }
        }
    }
}
