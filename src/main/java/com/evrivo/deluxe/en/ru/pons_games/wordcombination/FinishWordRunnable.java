/*
 * Ends a solved word round by refreshing the drag listeners and marking every cell as won. On
 * tablets it also frees the screen orientation.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.content.pm.ActivityInfo;

import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class FinishWordRunnable implements Runnable {
    final WordcombinatorFragment fragment;

    FinishWordRunnable(WordcombinatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.refreshDragListeners();
            // All cells go to CELL_WIN together after the drag listeners are refreshed.
            WordcombinatorFragment.applyStateToAll(fragment, CellState.CELL_WIN);
            // Only tablets get the orientation lock released here.
            if (LayoutUtils.isTablet()) {
                fragment.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {
        }
    }
}
