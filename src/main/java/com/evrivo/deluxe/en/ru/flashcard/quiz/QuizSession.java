/*
 * Builds and steps through a quiz deck of QuizCards taken from enabled cards in enabled boxes. A
 * new quiz draws a random mixed deck. A restored quiz rebuilds the cards from the boxes and merges
 * saved progress into them. A repeated quiz reuses an earlier deck with its cards reset. index is
 * the position of the next card: nextCard returns it and advances, currentCard looks one back, and
 * removeCard adjusts it.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class QuizSession {
    /**
     * These fields are package-private so that QuizState can read the deck and position directly.
     */
    Set<CardBox> boxes;
    List<QuizCard> cards;
    int index;


    public QuizSession(final QuizSession session) {
        boxes = session.boxes;

        // Reuses the deck of the given session in its current order
        cards = session.cards;
        // Both sessions share these card objects, so resetting them here also resets what the old
        // session holds.
        for (final QuizCard card : cards) {
            card.resetState();
        }

        index = 0;
    }

    public QuizSession(final QuizState dump, final Set<CardBox> boxes) {
        this.boxes = boxes;
        cards = createCardsFromBoxes(this.boxes);

        index = dump.getIndex();

        // Cards in the dump can differ from the cards of the boxes
        mergeCards(dump.getCards());
    }

    public QuizSession(final Set<CardBox> boxes) {
        this.boxes = boxes;
        cards = createRandomCards(this.boxes);

        index = 0;
    }


    private static List<QuizCard> createCards(final CardBox currentBox) {
        final List<QuizCard> cards = new ArrayList<QuizCard>();

        for (final Flashcard card : currentBox.getCards()) {
            if (card.isEnabled()) {
                cards.add(new QuizCard(card, currentBox));
            }
        }

        return cards;
    }

    private static List<QuizCard> createCardsFromBoxes(final Set<CardBox> boxes) {
        final List<QuizCard> cards = new ArrayList<QuizCard>();

        for (final CardBox box : boxes) {
            if (box.updateEnabled()) {
                cards.addAll(createCards(box));
            }
        }

        return cards;
    }

    /**
     * Keeps only the saved cards that match a freshly built card (same box and flashcard), in
     * saved order, and copies saved progress into the fresh instances; box cards absent from the
     * save are dropped.
     */
    private void mergeCards(final List<QuizCard> cardsForMerge) {
        final List<QuizCard> cards = new ArrayList<QuizCard>();

        for (final QuizCard card : cardsForMerge) {
            final int index = this.cards.indexOf(card);
            if (index >= 0) {
                final QuizCard existingCard = this.cards.get(index);
                existingCard.copyFrom(card);
                cards.add(existingCard);
            }
        }

        this.cards = cards;
    }


    private static List<QuizCard> createRandomCards(final Set<CardBox> boxes) {
        // The loop runs while the deck holds 20 or fewer cards, so it can end with 21.
        final int MAX_CARD_IN_DECK = 20;

        final List<QuizCard> cards = new ArrayList<QuizCard>();

        final List<List<QuizCard>> decks = new ArrayList<List<QuizCard>>();

        for (final CardBox box : boxes) {
            if (box.updateEnabled()) {
                decks.add(createCards(box));
            }
        }

        if (!decks.isEmpty()) {
            final Random rnd = new Random();

            int lastDeck = rnd.nextInt(decks.size());

            // Each round draws one random card from a deck other than the previous one whenever
            // more than one deck remains; an emptied deck is removed instead. With decks A (1
            // card) and B (2 cards) and lastDeck starting at A, the draws are B, A, B.
            while (!decks.isEmpty() && cards.size() <= MAX_CARD_IN_DECK) {
                int curDeck = lastDeck;

                while (curDeck == lastDeck && decks.size() > 1) {
                    curDeck = rnd.nextInt(decks.size());
                }

                final List<QuizCard> deck = decks.get(curDeck);


                if (!deck.isEmpty()) {
                    final int cardIndex = rnd.nextInt(deck.size());
                    final QuizCard card = deck.remove(cardIndex);

                    cards.add(card);
                } else {
                    decks.remove(curDeck);
                    // After a removal the indexes shift, and setting 0 here makes the next round
                    // avoid position 0.
                    curDeck = 0;
                }

                lastDeck = curDeck;
            }
        }

        return cards;
    }


    public final QuizState saveState() {
        return new QuizState(this);
    }


    /**
     * Removes card from the quiz and from its box. Disables card in Flashcard.
     *
     * @param card card to remove
     */
    public final void removeCard(final QuizCard card) {
        final Flashcard flashcard = card.getCard();
        flashcard.setEnabled(false);
        // Decrementing keeps the position on the following card when the removed card is the
        // current one, at index - 1.
        index--;

        cards.remove(card);
        // Also drops the flashcard from its box's own list, not only from this deck.
        card.getBox().getCards().remove(flashcard);
    }

    public final boolean hasNext() {
        return index < cards.size();
    }

    public final QuizCard nextCard() {
        return cards.get(index++);
    }

    public final QuizCard currentCard() {
        final QuizCard card;

        if (cards.isEmpty()) {
            card = null;
        } else {
            // Before the first nextCard call, index is 0, so this falls back to the first card.
            int cardIndex = index - 1;
            if (cardIndex < 0) {
                cardIndex = 0;
            }

            card = cards.get(cardIndex);
        }

        return card;
    }

    public final String getStatisticsHtml() {

        final int asks = cards.size();
        int goods = 0;
        for (final QuizCard card : cards) {
            goods = card.getAnswer() ? goods + 1 : goods;
        }

        final String htmlTemplate;
        // 5 cards with 2 right gives 3 > 2 and the empty-quiz template, while 4 cards with 2 right
        // gives the regular template.
        if (asks == 0 || asks - goods > goods) {
            htmlTemplate = LaunchApplication.getInstance().getResources()
                    .getString(R.string.flashcard_quiz_statistic_html_empty_quiz);
        } else {
            htmlTemplate = LaunchApplication.getInstance().getResources()
                    .getString(R.string.flashcard_quiz_statistic_html);
        }

        return htmlTemplate
                .replace("%RIGHT_ANSWER_COUNT%", String.valueOf(goods))
                .replace("%WRONG_ANSWER_COUNT%", String.valueOf(asks - goods));
    }

    public final List<QuizCard> getCards() {
        return cards;
    }


}
