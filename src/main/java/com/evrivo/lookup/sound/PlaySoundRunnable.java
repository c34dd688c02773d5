/*
 * Runs the sound request once the user has passed, or no longer needs, the first-time dialog. It
 * clears the preference flag that SoundDownloader.playSound checks, then asks the session
 * controller for the activity to request auth for the base and text.
 */
package com.evrivo.lookup.sound;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordLookupController;
import com.evrivo.prefs.PreferenceHelper;

final class PlaySoundRunnable implements Runnable {
    final FragmentActivity activity;
    final String baseId;
    final int code;
    final String soundText;

    PlaySoundRunnable(FragmentActivity activity, String baseId, int code, String soundText) {
        this.activity = activity;
        this.baseId = baseId;
        this.code = code;
        this.soundText = soundText;
    }

    @Override
    public final void run() {
        // commit writes the flag before returning, so later playSound calls skip the dialog and
        // run this directly.
        PreferenceHelper.getPrefs().edit().putBoolean("KEY_FIRST_DLG_SLOVOSOUND", false).commit();
        // With no session for this activity, only an error is logged.
        final WordLookupController launcher = LaunchApplication.getInstance().getSessionFor(activity);
        if (launcher != null)
            launcher.requestAuth(activity, baseId, soundText);
        else
            Log.e("shdd", "Cant get Launcher for play slovoSound");
    }
}
