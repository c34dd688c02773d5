/*
 * Callback that draws one card's loaded HTML into the controller's shared renderer at that card's
 * list index.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;

final class CardSelectionListener implements HtmlListener {

    final AddCardsController owner;
    final int position;

    CardSelectionListener(AddCardsController owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onHtmlLoaded(String html, Side face, QuizCard c) {
        // Every card's listener draws into this same renderer, so the calls are serialized on it.
        synchronized (owner.cardWebWidget) {
            owner.cardWebWidget.render(html, c, c.getCard()
                    .getBackSide(), position, null);
        }
    }
}
