/*
 * Asks the receiver of the addseveralwords action to clear its stored game settings by sending the
 * command clearjsons, then shows a short confirmation toast. The test-mode dialog stays open.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;

final class ClearWordsClickListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;

    ClearWordsClickListener(TestModeDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intentAddWords = new Intent();
        intentAddWords.setAction("addseveralwords");
        intentAddWords.putExtra("sendaction", "clearjsons");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped applications get this implicit
        // broadcast. Without it, an app that was never launched or was force-stopped would not get
        // the command.
        intentAddWords.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        activity.sendBroadcast(intentAddWords);
        Toast.makeText(activity.getBaseContext(), "Игровые настройки очищены",
                Toast.LENGTH_SHORT).show();
    }
}
