/*
 * Process-wide lazy singleton that checks for and performs dictionary lookups of a WordItem.
 * Static helpers pick the session engine's dictionary for the word's language and search it for a
 * matching entry. lookup queues a LookupTask on one background thread, so lookups run one at a
 * time in submission order and deliver results on that thread.
 */
package com.evrivo.translation;

import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.Transformer;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WordLookup {
    private static WordLookup instance;
    private Executor executor = Executors.newSingleThreadExecutor();

    private WordLookup() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized WordLookup getInstance() {
        if (instance == null) {
            instance = new WordLookup();
        }
        return instance;
    }

    public static boolean hasTranslation(WordItem word) {
        // When BrandSpecs reports tablet-only, the dictionary is forced to null, so this always
        // returns false.
        Dictionary dict = BrandSpecs.getInstance().isTabletOnly() ? null : findDictionary(word.getMatcher().getLanguage());
        int index = findEntryIndex(dict, word);
        return index >= 0;
    }

    public static boolean hasDictionary(Language language) {
        return findDictionary(language) != null;
    }

    static int findEntryIndex(Dictionary dict, WordItem word) {
        int index = -1;
        if (dict != null) {
            // First searches with the flag true. Only if that returns -1 does it search again with
            // false and vet the hit.
            int result = dict.searchByFieldPair(word.getHeadword(), word.getPartOfSpeech(), true);
            if (result == -1) {
                result = dict.searchByFieldPair(word.getHeadword(), word.getPartOfSpeech(), false);
                String headword = dict.getWordTextAt(result);
                String subtitle3 = dict.getWordText(result, 3);
                // The fallback hit is accepted only when the entry's field 3 text is empty and the
                // headwords match.
                if (TextUtils.isEmpty(subtitle3)) {
                    String sample = word.getHeadword();
                    boolean match = true;
                    // When both words compare equal to the empty string under compareWords, they
                    // are compared by their lowercase text instead; otherwise compareWords
                    // decides.
                    if (dict.compareWords(headword, "") == 0 &&
                            dict.compareWords(sample, "") == 0) {
                        match = TextUtils.equals(headword.toLowerCase(Locale.ENGLISH),
                                sample.toLowerCase(Locale.ENGLISH));
                    } else if (dict.compareWords(headword, sample) != 0) {
                        match = false;
                    }
                    if (match) {
                        index = result;
                    }
                }
            } else {
                index = result;
            }
        }
        return index;
    }

    static Dictionary findDictionary(Language language) {
        Dictionary dict = LaunchApplication.getInstance().getOrCreateSession().getEngine().getDictionary(language.code);
        if (dict == null) {
            return null;
        }
        // Every call resets the dictionary to list index 0 and returns the dictionary that
        // setCurrentListIndex gives back.
        return dict.setCurrentListIndex(0);
    }

    /**
     * The consumer runs on the executor thread and receives null when no entry is found.
     */
    public final void lookup(WordItem word, Transformer<String, Void> consumer) {
        this.executor.execute(new LookupTask(this, word, consumer));
    }
}
