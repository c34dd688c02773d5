/*
 * Hides every board cell that is not part of the answer.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.View;

final class HideUnselectedCellsRunnable implements Runnable {
    final SnakeFragment fragment;

    HideUnselectedCellsRunnable(SnakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Walks the whole cellViews grid row by row. Each view missing from answerCells becomes
        // INVISIBLE, which keeps its layout space so the answer cells do not shift.
        for (View[] views : fragment.cellViews) {
            for (View view : views) {
                if (!fragment.answerCells.contains(view)) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
