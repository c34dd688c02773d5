/*
 * Runnable that asks the given flashcards controller to select the current flashcard page each
 * time it runs; both references are fixed at construction.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPage;
import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardsController;

final class FlashcardRefreshTask implements Runnable {
    final BrandSpecs owner;
    final FlashcardsController controller;

    FlashcardRefreshTask(BrandSpecs owner, FlashcardsController controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onPageSelected(FlashcardPage.CURRENT);
    }

}
