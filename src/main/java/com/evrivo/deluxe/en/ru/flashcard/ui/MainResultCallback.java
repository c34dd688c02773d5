/*
 * Saves the settings fragment's selection when the toggle reports true; false does nothing.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.OnToggleListener;

final class MainResultCallback implements OnToggleListener {
    final FCMainActivity activity;

    MainResultCallback(FCMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean result) {
        if (result) activity.settingsFragment.saveSelection();
    }
}
