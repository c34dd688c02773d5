/*
 * Reads the app's default SharedPreferences through the LaunchApplication instance's application
 * context. getFlag returns defValue when the key is absent, which is how the first-time sound
 * dialog shows until the flag is written.
 */
package com.evrivo.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvibex.dictionary.LaunchApplication;

/**
 * Helper to read values from default preferences
 */
public final class PreferenceHelper {


    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance().getApplicationContext());
    }

    public static boolean getFlag(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

}
