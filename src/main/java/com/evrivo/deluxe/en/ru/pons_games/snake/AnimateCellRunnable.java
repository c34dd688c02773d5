/*
 * Animates one snake cell from a start position to an end position while the rest of the board is
 * cleared away. The run step first hides the connectors and then starts a one-second
 * MarginAnimation on the cell. It then fades out the other cells. MarginAnimation reads the cell
 * and both position params back through this runnable.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AnimateCellRunnable implements Runnable {
    final SnakeFragment fragment;
    final TextView cellView;
    final FrameLayout.LayoutParams startParams;
    final FrameLayout.LayoutParams endParams;

    AnimateCellRunnable(SnakeFragment fragment, TextView cellView, FrameLayout.LayoutParams startParams, FrameLayout.LayoutParams endParams) {
        this.fragment = fragment;
        this.cellView = cellView;
        this.startParams = startParams;
        this.endParams = endParams;
    }

    @Override
    public final void run() {
        try {
            // Connectors are hidden before the move starts, so none is left pointing at the cell's
            // old spot.
            fragment.hideConnectors();
            // The animation keeps this runnable as its owner and reads cellView, startParams and
            // endParams from it on each frame.
            Animation animation = new MarginAnimation(this);
            animation.setDuration(1000L);
            cellView.startAnimation(animation);
            // This is called right after startAnimation, so the other cells fade while the chosen
            // cell is still moving.
            fragment.fadeOutOtherCells();
        } catch (Exception e) {
        }
    }
}
