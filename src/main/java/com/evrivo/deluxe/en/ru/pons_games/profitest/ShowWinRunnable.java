/*
 * Posted one second after a correct check, this swaps the current game for the win screen in the
 * fragment_pons_game container and makes the new-game action visible again.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

import android.os.Bundle;
import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.pons_games.YouWinFragment;

final class ShowWinRunnable implements Runnable{
    final ProfitestFragment fragment;

    ShowWinRunnable( ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        YouWinFragment fragment1;
        Bundle args;
        fragment1 = new YouWinFragment();
        args = new Bundle();
        // Index 4 of fragmentClasses is ProfitestFragment, so the game number and the class name
        // both identify this game to the win screen.
        args.putInt("game_number", 4);
        args.putString("gameClass", fragment.fragmentClasses[4].getCanonicalName());
        fragment1.setArguments(args);
        fragment.getFragmentManager().beginTransaction().replace(R.id.fragment_pons_game, fragment1).commit();
        fragment.getActivity().findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
    }
}
