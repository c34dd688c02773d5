package com.torvibex.dictionary;

import android.support.v4.app.FragmentActivity;

import com.evrivo.deluxe.en.ru.Transformer;

import java.io.File;

/** The size of the download is known now: the download dialog opens. */
final class UnknownSizeCallback implements Transformer<Integer, Void> {
    final FragmentActivity activity;
    final String url;
    final File file;
    final FileCallback callback;

    UnknownSizeCallback(FragmentActivity activity, String url, File file, FileCallback callback) {
        this.activity = activity;
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final Void transform(Integer size) {
        if (!activity.isFinishing()) {
            DownloadLauncher.showDownloadDialog(activity, url, size.longValue(), file, callback);
        }
        return null;
    }
}
