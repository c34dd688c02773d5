package com.evrivo.deluxe.en.ru.util;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;

/** Tells the words and flashcards that the demo base withholds. */
public final class FlashcardChecker {

    private FlashcardChecker() {
    }

    /** @param list the list the word was found in */
    public static boolean checkWord(WordItem word, WordList list) {
        return list.getType() == JNIEngine.eWordListType.IN_APP || word.getTranslationCount() <= 0;
    }

    public static boolean checkFlashcard(Article article, Dictionary dictionary) {
        return DemoRestrictions.isLocked(article, dictionary);
    }
}
