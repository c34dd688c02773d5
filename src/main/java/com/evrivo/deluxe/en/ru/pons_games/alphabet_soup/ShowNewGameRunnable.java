/*
 * Shows the activity's new-game action again when the reveal animation ends. Any exception thrown
 * while finding or showing the view is ignored.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class ShowNewGameRunnable implements Runnable {
	final AlphabetSoupFragment fragment;

	ShowNewGameRunnable(AlphabetSoupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			this.fragment.gameActivity.findViewById(R.id.action_new_game)
					.setVisibility(View.VISIBLE);
		} catch (Exception localException) {
		}
	}
}
