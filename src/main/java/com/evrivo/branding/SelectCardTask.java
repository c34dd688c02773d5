/*
 * Runnable that, when run, reports the card flashcard page to the listener it was built with, so
 * the selection happens wherever and whenever the task is executed.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPage;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;

final class SelectCardTask implements Runnable {
    final CaldBranding owner;

    final PageSelectionListener target;

    SelectCardTask(CaldBranding owner, PageSelectionListener target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        target.onPageSelected(FlashcardPage.CARD);
    }
}
