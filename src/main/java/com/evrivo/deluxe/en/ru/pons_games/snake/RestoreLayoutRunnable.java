/*
 * Returns the snake screen to its idle state after a round ends. It unlocks the screen
 * orientation, re-enables the restart button and shows the new-game control. It then sets the
 * scroll arrows to fit the board width.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class RestoreLayoutRunnable implements Runnable {
    final SnakeFragment fragment;

    RestoreLayoutRunnable(SnakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // SCREEN_ORIENTATION_UNSPECIFIED lets the system rotate the activity freely again.
            fragment.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            fragment.restartButton.setVisibility(View.VISIBLE);
            fragment.restartButton.setEnabled(true);
            // On phones the new-game control is a menu item; on tablets it is a view in the
            // activity found by its id.
            if (!LayoutUtils.isTablet()) {
                fragment.newGameItem.setVisible(true);
            } else {
                fragment.gameActivity.findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
            }
            // If the board is narrower than the usable width, there is nothing to scroll. Both
            // arrows are hidden and the method returns early.
            if (fragment.gameLayout.getWidth() < fragment.usableWidth) {
                SnakeFragment.findView(fragment, R.id.goRight).setVisibility(View.INVISIBLE);
                SnakeFragment.findView(fragment, R.id.goLeft).setVisibility(View.INVISIBLE);
                return;
            }
            // A wider board gets only the right arrow, since the left arrow stays hidden at its
            // starting state.
            SnakeFragment.findView(fragment, R.id.goRight).setVisibility(View.VISIBLE);
            SnakeFragment.findView(fragment, R.id.goLeft).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }
}
