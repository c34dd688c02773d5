/*
 * Makes the restart button and the activity's new-game action visible again.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class ShowNewGameRunnable implements Runnable {
    final WordcombinatorFragment fragment;

    ShowNewGameRunnable(WordcombinatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.restartButton.setVisibility(View.VISIBLE);
            fragment.gameActivity.findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
