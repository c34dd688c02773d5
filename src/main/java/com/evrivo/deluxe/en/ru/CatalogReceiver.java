/*
 * Handles a broadcast that carries a PROCESS_ID extra. If the broadcast came from this same
 * process, it is stopped here. Otherwise, when a current product is set, the session is asked for
 * its flashcard engine.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.dictionary.WordsActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;

final class CatalogReceiver extends BroadcastReceiver
{
    final WordsActivity activity;

    CatalogReceiver(WordsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // abortBroadcast only has an effect for ordered broadcasts, where it keeps later receivers
        // from getting this one.
        if(TextUtils.equals(LaunchApplication.getInstance().getProcessName(), intent.getStringExtra("PROCESS_ID")))
            abortBroadcast();
        else if(LaunchApplication.getCurrentProduct() != null)
            LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine(true);
    }
}
