/*
 * Returns the first storage location, in the task's array order, whose file for the task's item
 * has exactly the item's expected size, or null when none does. FileDownloadTask uses the result
 * as the file to copy from. call() delegates here so the same search can also run as a Callable.
 */
package com.evrivo.deluxe.en.ru;

import java.io.File;
import java.util.concurrent.Callable;

final class SourceFinder implements Callable<StorageLocation> {

    final FileDownloadTask task;

    SourceFinder(FileDownloadTask task) {
        this.task = task;
    }

    public final StorageLocation findReadySource() {
        for (StorageLocation source : this.task.sources) {
            File file = BaseDownloadManager.baseFile(this.task.item, source);
            // A missing file reports length 0, so it can only match an item whose declared size is
            // 0.
            if (file.length() == this.task.item.getSize()) {
                return source;
            }
        }
        return null;
    }

    @Override
    public final StorageLocation call() {
        return findReadySource();
    }
}
