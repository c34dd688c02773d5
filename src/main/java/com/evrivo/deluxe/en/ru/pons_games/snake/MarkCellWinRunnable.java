/*
 * Marks a single snake cell as won when run.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.widget.TextView;

final class MarkCellWinRunnable implements Runnable {
    final SnakeFragment fragment;
    final TextView cellView;

    MarkCellWinRunnable(SnakeFragment fragment, TextView cellView) {
        this.fragment = fragment;
        this.cellView = cellView;
    }

    @Override
    public final void run() {
        // Uses the fragment's static setCellState, so the fragment field is not needed for this
        // step.
        SnakeFragment.setCellState(cellView, CellState.CELL_WIN);
    }
}
