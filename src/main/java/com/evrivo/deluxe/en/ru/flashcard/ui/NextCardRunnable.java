/*
 * Moves the quiz past the current card. The card is retired, its box is removed from the deck once
 * none of its cards is active, and the deck is saved. If the deck is then empty, the quiz is
 * marked complete and the host screen is closed; otherwise the web view is cleared and the next
 * card is shown.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;

import java.util.Collection;

final class NextCardRunnable implements Runnable {
    final FCQuizFragment fragment;

    NextCardRunnable(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Listeners are cleared first, so the retired card sends no more callbacks into the
        // fragment.
        fragment.currentCard.clearListeners();
        fragment.currentCard.getCard().setEnabled(false);
        fragment.currentCard.getCard().setActive(false);
        fragment.currentCard.getCard().setLastShowTime(System.currentTimeMillis());
        fragment.quizSession.removeCard(fragment.currentCard);
        // The box is removed only when no card in it is still active, so a box with cards left
        // stays in the deck.
        if (!fragment.currentCard.getBox().anyCardActive()) {
            LaunchApplication.getInstance()
                    .getOrCreateSession()
                    .getFlashcardEngine()
                    .removeById(fragment.currentCard.getBox().getLocalId());
        }
        LaunchApplication.getInstance()
                .getOrCreateSession()
                .getFlashcardEngine()
                .save();
        // The deck is read after the save, so a box removed above already counts here.
        Collection<CardBox> cards = LaunchApplication.getInstance()
                .getOrCreateSession()
                .getFlashcardEngine()
                .getCards();
        if (cards.isEmpty()) {
            fragment.state = QuizProgress.COMPLETE;
            // Inside FCMainActivity only the selection is finished; any other host activity is
            // closed.
            if (fragment.getActivity() instanceof FCMainActivity) {
                ((FCMainActivity) fragment.getActivity()).finishSelection();
            } else {
                fragment.getActivity().finish();
            }
        } else {
            // Loads empty HTML and stores it in cardHtml, so the old card's content is not shown
            // while the next one loads.
            fragment.cardWebViewOne.loadDataWithBaseURL(
                    "shdd:/card",
                    fragment.cardHtml = "",
                    "text/html",
                    "utf-8",
                    null);
            fragment.hideProgress();
            fragment.cardController.refresh();
            fragment.cardStateView.getPanel().setVisibility(View.INVISIBLE);
            fragment.showNextCard();
            fragment.setDeleteEnabled(false);
        }
    }
}
