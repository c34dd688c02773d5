/*
 * Copies one content item's file to a target location from the first source location whose file
 * already has the item's expected size. It then deletes the source copies once the copy's length
 * checks out. The callback receives null before the work starts and the final Boolean afterward.
 * Subclasses supply the onPrepare and onComplete hooks around that. On success the item's URL is
 * also removed from BaseDownloadManager's download results.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

abstract class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    final ContentItem item;
    /**
     * Candidate locations, searched in array order by SourceFinder. The item's file in every one
     * of them is deleted after a verified copy.
     */
    final StorageLocation[] sources;
    private final StorageLocation target;
    private final Transformer<Boolean, Void> callback;

    public FileDownloadTask(ContentItem item, StorageLocation[] sources, StorageLocation target, Transformer<Boolean, Void> callback) {
        this.callback = callback;
        this.sources = sources;
        this.item = item;
        this.target = target;
    }

    protected abstract void onPrepare();

    protected abstract void onComplete();

    /**
     * Android calls either onPostExecute or onCancelled for a task run, so this hook and the
     * callback run once with the final result. Cancellation always reports false.
     */
    private void finish(Boolean result) {
        if (result) BaseDownloadManager.getInstance().removeDownloadResult(this.item.getUrl());
        onComplete();
        this.callback.transform(result);
    }

    @Override
    protected Boolean doInBackground(Void ... args) {
        try {
            // Short pause before scanning the sources. An interrupt or other exception during the
            // sleep is ignored.
            Thread.sleep(200L);
        } catch (Exception ignored) {
        }

        StorageLocation source = new SourceFinder(this).findReadySource();
        // No source holds a file of the item's full size, so nothing is copied and the task
        // reports false.
        if (source == null) return false;

        File sourceFile = BaseDownloadManager.baseFile(this.item, source);
        File targetFile = BaseDownloadManager.baseFile(this.item, this.target);
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new BufferedInputStream(new FileInputStream(sourceFile));
            output = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            // The output is closed, and so flushed, before its length is measured, so the buffered
            // bytes are on disk when targetFile.length() is read.
            DictionaryUtils.closeQuietly(output);

            try {
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }

            // The copy counts only if the target's length equals the item's declared size. For
            // example, a 10,000-byte item that ends up as 8,192 bytes gets its target file deleted
            // and returns false.
            boolean success = targetFile.length() == this.item.getSize();
            if (success) {
                sourceFile.delete();
                for (StorageLocation s : this.sources) {
                    BaseDownloadManager.baseFile(this.item, s).delete();
                }
            } else {
                targetFile.delete();
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
            return false;
        } finally {
            DictionaryUtils.closeQuietly(input);
            DictionaryUtils.closeQuietly(output);
        }
    }

    @Override
    protected void onCancelled() {
        finish(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finish(result);
    }

    @Override
    protected void onPreExecute() {
        // null tells the callback that work is starting. This happens before the subclass's
        // onPrepare runs.
        this.callback.transform(null);
        onPrepare();
    }
}
