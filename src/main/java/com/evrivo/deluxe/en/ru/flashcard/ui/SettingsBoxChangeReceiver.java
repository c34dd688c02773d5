/*
 * On each broadcast it receives, it replaces the settings fragment's card store with the current
 * session's flashcard engine and refreshes the list, so the fragment never keeps reading a stale
 * store reference.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvibex.dictionary.LaunchApplication;

final class SettingsBoxChangeReceiver extends BroadcastReceiver {
    final FCSettingsFragment fragment;

    SettingsBoxChangeReceiver(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.cardStore = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine();
        fragment.refreshCards();
    }
}
