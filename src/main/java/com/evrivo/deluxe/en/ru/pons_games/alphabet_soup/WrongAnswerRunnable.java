/*
 * Resets the attempt after a wrong check so the player can try again. It clears every tapped cell,
 * removes the incorrect mark, restores the plain input background and re-enables the solution
 * button.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import com.evrivo.deluxe.en.ru.R;

final class WrongAnswerRunnable implements Runnable {
	final AlphabetSoupFragment fragment;

	WrongAnswerRunnable(AlphabetSoupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.clearSelection();
		this.fragment.stateImage.setBackgroundResource(0);
		this.fragment.answerField.setBackgroundResource(R.drawable.alphabet_soup_input);
		this.fragment.findChild(R.id.solution_button).setEnabled(true);
	}
}
