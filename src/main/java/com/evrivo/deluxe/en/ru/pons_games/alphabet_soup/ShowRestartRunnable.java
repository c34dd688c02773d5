/*
 * Makes the fragment's restart button visible and enabled when the reveal animation ends; it
 * expects restartButton to have been bound in onViewCreated.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.view.View;

final class ShowRestartRunnable implements Runnable {
	final AlphabetSoupFragment fragment;

	ShowRestartRunnable(AlphabetSoupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.restartButton.setVisibility(View.VISIBLE);
		this.fragment.restartButton.setEnabled(true);
	}
}
