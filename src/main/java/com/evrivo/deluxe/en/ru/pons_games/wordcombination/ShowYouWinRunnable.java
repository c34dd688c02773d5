/*
 * Replaces the word combination game with a YouWinFragment and shows the new-game action.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.os.Bundle;
import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.pons_games.YouWinFragment;

final class ShowYouWinRunnable implements Runnable {
    final WordcombinatorFragment fragment;

    ShowYouWinRunnable(WordcombinatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        YouWinFragment youWinFragment = new YouWinFragment();
        Bundle youWinFragmentArguments = new Bundle();
        // The win screen gets the game number 1 and the canonical class name stored at index 1 of
        // gameClasses, under the keys "game_number" and "gameClass".
        youWinFragmentArguments.putInt("game_number", 1);
        youWinFragmentArguments.putString("gameClass", fragment.gameClasses[1].getCanonicalName());
        youWinFragment.setArguments(youWinFragmentArguments);
        // The transaction puts the win fragment into the fragment_pons_game container in place of
        // what was there.
        fragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_pons_game, youWinFragment)
                .commit();
        fragment.gameActivity.findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
    }
}
