package com.evrivo.search.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;

final class DownloadCompleteReceiver extends BroadcastReceiver
{
    final PenReaderDownloadListener owner;

    DownloadCompleteReceiver(PenReaderDownloadListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // the message "downloaded" tells of its showing, its buttons and its dismissal: the pad opens once it is gone
        if (CommonDialogFragment.ACTION_DISMISS.equals(CommonDialogFragment.getListenerType(intent)))
        {
            // Posting instead of calling directly makes onLoaded run after onReceive returns.
            // Listener types other than dismissal are ignored.
            Handler handler = new Handler();
            handler.post(new DownloadCompleteRunnable(this));
        }
    }
}
