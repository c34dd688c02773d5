/*
 * When run, asks the page-selection callback to switch the flashcard screen to the how-to page.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPages;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;

final class HowMakeCardAction implements Runnable {
	final CaldBranding owner;
	final PageSelectionListener callback;

	HowMakeCardAction(CaldBranding owner, PageSelectionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onPageSelected(FlashcardPages.HOW_TO);
	}
}
