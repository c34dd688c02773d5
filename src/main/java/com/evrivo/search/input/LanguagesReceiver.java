/*
 * Final receiver of the ordered language-details broadcast. It copies the supported-language list
 * from the result extras into a message under "lang" and sends it to the given Handler. There,
 * LanguageListHandler processes it on the handler's thread.
 */
package com.evrivo.search.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

final class LanguagesReceiver extends BroadcastReceiver
{
    final Handler replyHandler;

    LanguagesReceiver(Handler handler)
    {
        replyHandler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // With false, a null is returned when no result extras were set. In that case no message
        // is sent and the voice listener is never notified.
        Bundle results = getResultExtras(false);
        if (results != null)
        {
            ArrayList<String> languageList = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);

            Message msg = replyHandler.obtainMessage();
            msg.getData().clear();
            msg.getData().putStringArrayList("lang", languageList);

            replyHandler.sendMessage(msg);
        }
    }

}
