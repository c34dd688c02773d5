/*
 * Marks one snake cell, and an optional second cell, as won when run.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.View;
import android.widget.TextView;

final class MarkTwoCellsWinRunnable implements Runnable {
    final SnakeFragment fragment;
    final TextView cellView;
    final View otherCellView;

    MarkTwoCellsWinRunnable(SnakeFragment fragment, TextView cellView, View otherCellView) {
        this.fragment = fragment;
        this.cellView = cellView;
        this.otherCellView = otherCellView;
    }

    @Override
    public final void run() {
        SnakeFragment.setCellState(cellView, CellState.CELL_WIN);
        // A null second view is skipped, so only the first cell changes state. This lets the same
        // runnable serve when there is no second cell.
        if (otherCellView != null) {
            SnakeFragment.setCellState(otherCellView, CellState.CELL_WIN);
        }
    }
}
