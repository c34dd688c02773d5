/*
 * Sends a click on any view it is attached to on as a click on the activity's new-game action.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class NewGameClickListener implements View.OnClickListener {
    final WordcombinatorFragment fragment;

    NewGameClickListener(WordcombinatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // performClick runs the action view's own click handling, so starting a new game stays in
        // one place.
        fragment.gameActivity.findViewById(R.id.action_new_game).performClick();
    }
}
