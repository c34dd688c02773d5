/*
 * Forwards a click on the fragment's restart button to the activity's new-game action view, so
 * tapping restart acts exactly like tapping the new-game action.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class NewGameClickListener implements View.OnClickListener {
	final AlphabetSoupFragment fragment;

	NewGameClickListener(AlphabetSoupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.gameActivity.findViewById(R.id.action_new_game)
				.performClick();

	}

}
