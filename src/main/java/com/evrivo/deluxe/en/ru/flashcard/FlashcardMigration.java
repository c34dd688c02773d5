/*
 * Checks stored card boxes against the given dictionary and rewrites or drops them to fit it.
 * migrate removes boxes from the caller's set in place: a box goes when its headword no longer
 * matches the word at its stored list and position, when it is a one-card box that
 * FlashcardChecker flags, when it is a many-card box with no translation pairs, or when processing
 * it throws. Every removed box is also collected for getRemovedBoxes. In surviving many-card
 * boxes, cards whose sequence number lies beyond the found pairs are dropped, and the rest get new
 * front and back articles built from those pairs.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;
import com.evrivo.deluxe.en.ru.util.FlashcardChecker;
import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FlashcardMigration {

    /**
     * The caller's own set, changed in place by migrate.
     */
    private final Set<CardBox> cardBoxes;

    private final Dictionary dictionary;

    /**
     * Collects boxes removed by migrate; it is never reset, so repeated calls add to the same set.
     */
    private Set<CardBox> removedBoxes;

    public FlashcardMigration(Set<CardBox> cardBoxes, Dictionary dictionary) {
        this.cardBoxes = cardBoxes;
        this.dictionary = dictionary;
        this.removedBoxes = new HashSet<>();
    }

    public final void migrate() {
        // The diagnostic messages below are built but not emitted.
        new StringBuilder().append(hashCode())
                .append("|\tMigrationFlashCardsDemoToFull.migrate; Dictionary word base :")
                .append(dictionary.engineKey);

        new StringBuilder().append(hashCode())
                .append("|\tMigrationFlashCardsDemoToFull.migrate; mCardBoxes.size():")
                .append(cardBoxes.size());

        // An explicit iterator is used so boxes can be removed through it while looping; removing
        // through the set directly during the loop is not allowed for standard collections.
        for (Iterator<CardBox> iterator = cardBoxes.iterator(); iterator.hasNext(); ) {
            CardBox cardBox = iterator.next();
            try {
                String thisBase;
                // Reads the word now stored at the box's list and global position; an empty
                // result, or one compareWords reports as different from the stored headword, means
                // the article no longer maps there and the box is dropped.
                dictionary.setCurrentListIndex(cardBox.getParentArticle().listId);
                dictionary.clearCurrentPath();
                thisBase = dictionary.getWordTextAt(cardBox.getParentArticle().globalArticleId);

                if (TextUtils.isEmpty(thisBase) ||
                        dictionary.compareWords(thisBase, cardBox.getParentArticle().headword) != 0) {
                    new StringBuilder().append(hashCode())
                            .append("|\tMigrationFlashCardsDemoToFull.migrate; remove card box; Words are not equals: thisBase:")
                            .append(thisBase).append(" != storedCard:")
                            .append(cardBox.getParentArticle().headword);
                    removedBoxes.add(cardBox);
                    iterator.remove();
                    continue;
                }

                // One-card boxes need only the FlashcardChecker test, and a true result removes
                // the box.
                if (cardBox.getType() == CardBoxType.ONE_CARD_FOR_ARTICLE) {
                    if (FlashcardChecker.checkFlashcard(cardBox.getParentArticle(), dictionary)) {
                        new StringBuilder().append(hashCode())
                                .append("|\tMigrationFlashCardsDemoToFull.migrate; remove card box(ONE_CARD_FOR_ARTICLE); It is DEMO article : ")
                                .append(cardBox.getParentArticle().headword);
                        removedBoxes.add(cardBox);
                        iterator.remove();
                        continue;
                    }
                } else {
                    Article parentArticle = cardBox.getParentArticle();

                    // find translation pair in current dictionary base by first word in the
                    // pair
                    final TranslationCollector searchSession =
                            new TranslationCollector(LaunchApplication.getInstance(), dictionary);

                    dictionary.setCurrentListIndex(parentArticle.listId);
                    dictionary.resetSearchState();
                    final WordItem wordItem = dictionary.wordItemFromFlashcard(parentArticle);

                    searchSession.setWord(wordItem);
                    // The collector is the engine callback only for the translateWordIndex call,
                    // so it gathers just this article's blocks; a new one is created for each box.
                    dictionary.getEngine().setCallback(searchSession);
                    dictionary.resetSearchState();
                    dictionary.areListsEnabled(wordItem.getPathIds());
                    dictionary.translateWordIndex(wordItem.getListId());
                    dictionary.getEngine().setCallback((EngineCallback) null);

                    // The pairs come from the collected link blocks and the parent article; a
                    // card's sequence number is an index into this list.
                    List<FlashCardLinkBlock> cardsForArticle = dictionary.getTranslationPairs(
                            searchSession.getItems(),
                            dictionary.wordItemFromFlashcard(cardBox.getParentArticle())
                    );

                    new StringBuilder().append(hashCode())
                            .append("|\tMigrationFlashCardsDemoToFull.migrate; cardsForArticle: ")
                            .append(cardsForArticle.size())
                            .append(" parentArticle: ")
                            .append(cardBox.getParentArticle().toString());

                    if (cardsForArticle.isEmpty()) {
                        new StringBuilder().append(hashCode())
                                .append("|\tMigrationFlashCardsDemoToFull.migrate; remove card box; In current base flashcards is unavailable for article:")
                                .append(cardBox.getParentArticle().headword);
                        removedBoxes.add(cardBox);
                        iterator.remove();
                        continue;
                    }

                    for (Iterator<Flashcard> cdIter = cardBox.getCards().iterator();
                            cdIter.hasNext(); ) {
                        Flashcard card = cdIter.next();
                        int cardPos = card.getSequenceNumber();
                        // Sequence numbers are zero-based positions in cardsForArticle: with 3
                        // pairs, cards 0 to 2 are updated and a card numbered 3 or more is
                        // removed; a negative number makes get throw, which drops the whole box
                        // through the catch below.
                        if (cardPos >= cardsForArticle.size()) {
                            new StringBuilder().append(hashCode())
                                    .append("|\tMigrationFlashCardsDemoToFull.migrate; remove card:")
                                    .append(card.toString());
                            cdIter.remove();
                            continue;
                        }

                        new StringBuilder().append(hashCode())
                                .append("|\tMigrationFlashCardsDemoToFull.migrate; update card from:")
                                .append(card.toString());

                        final FlashCardLinkBlock cardsData = cardsForArticle.get(cardPos);
                        // Both sides are built from the collector's current word, using the pair's
                        // card and answer index and count.
                        WordItem word = searchSession.getCurrentWord();
                        Article front = Article.fromWordItem(
                                word,
                                cardsData.cardIndex,
                                cardsData.cardCount
                        );
                        Article back = Article.fromWordItem(
                                word,
                                cardsData.answerIndex,
                                cardsData.answerCount
                        );
                        card.setSides(front, back);

                        new StringBuilder().append(hashCode())
                                .append("|\tMigrationFlashCardsDemoToFull.migrate; update card to:")
                                .append(card.toString());
                    }

                    new StringBuilder().append(hashCode())
                            .append("|\tMigrationFlashCardsDemoToFull.migrate; after migrate cards in box: ")
                            .append(cardBox.getCards().size());
                }
            } catch (Exception e) {
                // Any exception, whether from the dictionary, the engine or a card, drops only
                // this box and the loop moves on to the next.
                removedBoxes.add(cardBox);
                iterator.remove();
            }
        }
    }

    /**
     * Returns the live set, not a copy.
     */
    public final Set<CardBox> getRemovedBoxes() {
        return removedBoxes;
    }
}
