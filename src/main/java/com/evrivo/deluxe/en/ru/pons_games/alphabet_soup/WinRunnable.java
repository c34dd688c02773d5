/*
 * Replaces the game with the win screen one second after a correct answer. It passes game number
 * 3, which selects the alphabet_soup name in YouWinFragment's list and the matching gameClasses
 * entry, along with that class's canonical name. It also re-enables the solution button and shows
 * the new-game action again.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.os.Bundle;
import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.pons_games.YouWinFragment;

final class WinRunnable implements Runnable {
	final AlphabetSoupFragment fragment;

	WinRunnable(AlphabetSoupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		int gameNumber = 3;
		YouWinFragment winFragment = new YouWinFragment();
		this.fragment.findChild(R.id.solution_button).setEnabled(true);
		Bundle args = new Bundle();
		args.putInt("game_number", gameNumber);
		args.putString("gameClass", fragment.gameClasses[gameNumber]
				.getCanonicalName());
		winFragment.setArguments(args);
		fragment.getFragmentManager().beginTransaction()
				.replace(R.id.fragment_pons_game, winFragment).commit();
		fragment.gameActivity.findViewById(R.id.action_new_game).setVisibility(
				View.VISIBLE);
	}
}
