/*
 * Posted 1000 ms after a match, it clears FLAG_NOT_TOUCHABLE from the game activity's window so
 * touches reach the screen again.
 */
package com.evrivo.deluxe.en.ru.pons_games.memory;

import android.view.WindowManager;

final class WindowFlagClearer implements Runnable {

    final MemoryFragment fragment;

    WindowFlagClearer(MemoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.gameActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
