/*
 * Serializable snapshot of a quiz, holding the session's card list and next-card index, which the
 * restoring QuizSession constructor reads back.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

import java.io.Serializable;
import java.util.List;

public final class QuizState implements Serializable {
    private final List<QuizCard> cards;
    private final int index;


    QuizState(final QuizSession session) {
        this.cards = session.cards;
        this.index = session.index;

        // Drops waiting HTML listeners so that the saved cards carry no callbacks.
        for (final QuizCard card : cards) {
            card.clearListeners();
        }
    }


    public final List<QuizCard> getCards() {
        return cards;
    }

    public final int getIndex() {
        return index;
    }
}
