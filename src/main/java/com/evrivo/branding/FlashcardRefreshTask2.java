/*
 * Runnable that, when run, reports the RESULT flashcard page to the stored PageSelectionListener,
 * so the page switch can be handed to anything that executes Runnables.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPage;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;

final class FlashcardRefreshTask2 implements Runnable
{
	final BrandSpecs brandSpecs;
	final PageSelectionListener listener;

	FlashcardRefreshTask2(BrandSpecs brandSpecs, PageSelectionListener listener)
	{
		this.brandSpecs = brandSpecs;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		listener.onPageSelected(FlashcardPage.RESULT);
	}
}
