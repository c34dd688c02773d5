/*
 * Pen-reader download callback. When the file is ready, it shows a success message and registers a
 * DownloadCompleteReceiver on that message. The LoadCallback therefore fires only after the
 * message is dismissed.
 */
package com.evrivo.search.input;

import android.content.BroadcastReceiver;
import android.support.v4.app.FragmentActivity;

import com.torvibex.dictionary.FileCallback;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.io.File;

final class PenReaderDownloadListener implements FileCallback
{
    final PenReaderInputHandler owner;
    private BroadcastReceiver completionReceiver;

    PenReaderDownloadListener(PenReaderInputHandler owner)
    {
        completionReceiver = new DownloadCompleteReceiver(this);
        this.owner = owner;
    }

    @Override
    public final void onFileReady(File file)
    {
        // The owner's activity is cast to FragmentActivity both to show the message and to
        // register the receiver.
        CommonDialogText.showMessage((FragmentActivity) owner.activity, ResourceUtils.getString2(R.string.download_penreader_success))
                .registerReceiver2((FragmentActivity) owner.activity, completionReceiver);
    }
}
