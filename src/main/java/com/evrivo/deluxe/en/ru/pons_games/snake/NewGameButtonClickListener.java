/*
 * Forwards a click to the activity's new-game action view.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class NewGameButtonClickListener implements View.OnClickListener {
    final SnakeFragment mGame;

    NewGameButtonClickListener(SnakeFragment game) {
        this.mGame = game;
    }

    @Override
    public final void onClick(View v) {
        // performClick runs whatever listener is set on the action_new_game view, so this button
        // starts a new game the same way that action does.
        this.mGame.gameActivity.findViewById(R.id.action_new_game).performClick();
    }
}
