package com.evrivo.deluxe.en.ru.util;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

/** Conversions of the engine's packed 4-character language codes. */
public final class DictionaryUtils {

    private DictionaryUtils() {
    }

    /** The engine's ints hold the code with the first character in the low byte; Language ids in the high one. */
    public static int swapBytes(int value) {
        return Integer.reverseBytes(value);
    }

    public static int packFourChars(String fourChars) {
        return Language.pack(fourChars);
    }

    /** A base id as the engine packs it: its first four characters. */
    public static String normalizeBaseId(String baseId) {
        String id = baseId.trim();
        return id.length() > 4 ? id.substring(0, 4) : id;
    }

    /** The dictionary the word screen browses, in the direction the user has chosen. */
    public static Dictionary getActiveDictionary(WordLookupController holder) {
        return holder.getEngine().getMainDictionary();
    }

    /** Another headword list of the same language as list {@code listIndex} that holds {@code word}, or -1. */
    public static int findSameLanguageDictionary(Dictionary dictionary, int listIndex, String word) {
        final int language = dictionary.getListInfo(listIndex).getPrimaryLanguage();
        for (int i = 0; i < dictionary.getEngineListCount(); i++) {
            if (i != listIndex && dictionary.getListInfo(i).getType() == JNIEngine.eWordListType.DICTIONARY
                    && dictionary.getListInfo(i).getPrimaryLanguage() == language) {
                dictionary.setCurrentListIndex(i);
                if (dictionary.findWordByTextExtended(word, 0) >= 0) {
                    return i;
                }
            }
        }
        dictionary.setCurrentListIndex(listIndex);
        return -1;
    }

    /** Whether the item may be opened: anything in the full version, in the demo what the demo base holds. */
    public static boolean needsFlashcardCheck(WordItem item, Dictionary dictionary) {
        return !LaunchApplication.isDemoMode() || !DemoRestrictions.isLocked(Article.fromWordItem(item), dictionary);
    }

    /** The word's headword is not shared by its neighbours in the current list. */
    public static boolean isUniqueWord(Dictionary dictionary, WordItem word) {
        final String headword = word.getHeadword();
        final int index = word.getListId();
        return !(index > 0 && headword.equals(dictionary.getWordTextAt(index - 1)))
                && !headword.equals(dictionary.getWordTextAt(index + 1));
    }
}
