/*
 * When run, asks the page-selection callback to switch the flashcard screen to the settings page.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPages;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;

final class MainSettingsAction implements Runnable {
	final CaldBranding owner;
	final PageSelectionListener callback;

	MainSettingsAction(CaldBranding owner, PageSelectionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onPageSelected(FlashcardPages.SETTINGS);
	}
}
