/*
 * Clicks the cell at a fixed index in the fragment's answer-ordered cells. revealSolution posts
 * one of these per letter, with growing delays, to select the word letter by letter.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.view.View;

final class CellClickRunnable implements Runnable {
	final AlphabetSoupFragment fragment;
	final int index;

	CellClickRunnable(AlphabetSoupFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public final void run() {
		((View) fragment.cells.get(this.index)).performClick();
	}
}
