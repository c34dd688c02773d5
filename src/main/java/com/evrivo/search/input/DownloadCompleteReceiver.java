package com.evrivo.search.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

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
        Handler handler = new Handler();
        handler.post(new DownloadCompleteRunnable(this));
    }
}
