package com.torvibex.dictionary;

import android.support.v4.app.FragmentActivity;

import java.io.File;

/** "Try again" after a download could not start: starts it once more. */
final class DictionaryFileOpener implements Runnable {
    final FragmentActivity activity;
    final String url;
    final long size;
    final File file;
    final FileCallback callback;

    DictionaryFileOpener(FragmentActivity activity, String url, long size, File file, FileCallback callback) {
        this.activity = activity;
        this.url = url;
        this.size = size;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DownloadLauncher.startDownload(activity, url, size, file, callback);
    }
}
