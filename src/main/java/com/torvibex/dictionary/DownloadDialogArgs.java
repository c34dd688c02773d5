/*
 * Holds the download dialog's inputs: size, target file, second title and callback. The progress
 * listener reads them back to report the finished file, and the retry runnable reads them to
 * restart the download.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.dialogs.DialogArgs;

import java.io.File;

public final class DownloadDialogArgs extends DialogArgs {
    long size;
    File file;
    FileCallback listener;
    String title2;

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setListener(FileCallback listener) {
        this.listener = listener;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final void setTitle2(String title2) {
        this.title2 = title2;
    }
}
