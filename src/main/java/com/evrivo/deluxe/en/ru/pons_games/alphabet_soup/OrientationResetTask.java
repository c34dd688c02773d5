/*
 * Runnable that releases the fragment's activity from any requested screen orientation and hands
 * the choice back to the system, swallowing any exception the call throws.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.content.pm.ActivityInfo;

final class OrientationResetTask implements Runnable {
    final AlphabetSoupFragment fragment;

    OrientationResetTask(AlphabetSoupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
        }
    }
}
