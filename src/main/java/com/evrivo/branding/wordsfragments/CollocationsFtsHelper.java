/*
 * Finds the collocations dictionary's full-text list that searches headwords, then uses that list
 * to gather the set of headwords and word forms matching a query.
 */
package com.evrivo.branding.wordsfragments;

import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.FullTextSearchType;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.HashSet;

final class CollocationsFtsHelper {
    final WordsFragmentCollocations collocations;

    CollocationsFtsHelper(WordsFragmentCollocations collocations) {
        this.collocations = collocations;
    }

    final int findHeadwordFtsList() {
        // Scans the full-text lists in the order getLists returns them and returns the first one
        // whose search type is headword. If none matches, the state exception is thrown.
        for (Integer i : collocations.getDictionaryData().getLists(JNIEngine.eWordListType.FULL_SEARCH_TEXT)) {
            if (FullTextSearchType.FullTextSearchHeadword == collocations.getDictionary().getListInfo(i.intValue()).getFullTextSearchType()) {
                return i.intValue();
            }
        }
        throw new IllegalStateException("Cant find headword fts list in Collocations");
    }

    HashSet collectHeadwords(String query) {
        Dictionary dictionary = collocations.getDictionary();
        int listIndex = findHeadwordFtsList();
        HashSet<String> words = new HashSet<>();
        // Whether the list is unsorted is passed as the third argument. Matches are added to
        // words, which collectWordForms then combines with the query to build the returned set.
        dictionary.prepareFullTextQuery(query, listIndex, !dictionary.isListSorted(Integer.valueOf(listIndex)), words);
        return dictionary.collectWordForms(query, words);
    }
}
