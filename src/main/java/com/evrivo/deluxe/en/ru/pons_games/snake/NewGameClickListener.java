/*
 * Turns a click into a click on the activity's new-game action view.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class NewGameClickListener implements View.OnClickListener {
    final SnakeFragment fragment;

    NewGameClickListener(SnakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // This relies on action_new_game being present in gameActivity's current layout.
        // findViewById would return null if it were not.
        fragment.gameActivity.findViewById(R.id.action_new_game).performClick();
    }
}
