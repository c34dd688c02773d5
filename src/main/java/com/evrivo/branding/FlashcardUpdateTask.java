/*
 * Wraps a page switch as a Runnable: each run tells the stored listener that the card boxes page
 * was selected.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPage;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;

final class FlashcardUpdateTask implements Runnable {
	final BrandSpecs host;
	final PageSelectionListener view;

	FlashcardUpdateTask(final BrandSpecs host, final PageSelectionListener view) {
	    this.host = host;
	    this.view = view;
	}

	@Override
    public final void run() {
		view.onPageSelected(FlashcardPage.CARD_BOXES);
	}
}
