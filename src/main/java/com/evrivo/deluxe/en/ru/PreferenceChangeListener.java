/*
 * Invalidates DialogArgs whenever any shared preference changes, whatever the key.
 */
package com.evrivo.deluxe.en.ru;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s)
    {
        DialogArgs.invalidate();
    }
}
