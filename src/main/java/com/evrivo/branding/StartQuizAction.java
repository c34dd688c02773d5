/*
 * When run, asks the page-selection callback to switch the flashcard screen to the quiz page.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPages;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;

final class StartQuizAction implements Runnable {
	final CaldBranding owner;
	final PageSelectionListener callback;

	StartQuizAction(CaldBranding owner, PageSelectionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onPageSelected(FlashcardPages.QUIZ);
	}
}
