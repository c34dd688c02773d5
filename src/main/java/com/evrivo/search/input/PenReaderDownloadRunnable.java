/*
 * Confirmation action for the pen-reader download. It starts fetching the item's URL, with its
 * expected size, into the target file. A new PenReaderDownloadListener reports completion back to
 * the same owner.
 */
package com.evrivo.search.input;

import android.support.v4.app.FragmentActivity;

import com.torvibex.dictionary.DownloadLauncher;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

import java.io.File;

final class PenReaderDownloadRunnable implements Runnable
{
    final PenReaderInputHandler owner;
    final ContentItem item;
    final File target;

    PenReaderDownloadRunnable(PenReaderInputHandler owner, ContentItem pasItem, File file)
    {
        this.owner = owner;
        this.item = pasItem;
        this.target = file;
    }

    @Override
    public final void run()
    {
        DownloadLauncher.startDownload((FragmentActivity) owner.activity, item.getUrl(), item.getSize(), target, new PenReaderDownloadListener(owner));
    }
}
