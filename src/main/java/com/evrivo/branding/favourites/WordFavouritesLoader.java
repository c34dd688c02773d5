/*
 * Loader variant whose word lookup handles both phrase entries and word entries, and replaces
 * cached hits with the word returned by getParentChildWord.
 */
package com.evrivo.branding.favourites;

import android.text.TextUtils;

import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

final public class WordFavouritesLoader extends XmlFavouritesLoader2 {

    public WordFavouritesLoader(BrandingHost listener, Dictionary dictionary) {
        super(listener, dictionary);
    }

    @Override
    protected final List<WordItem> collectWords() throws SAXException {
        Integer currentWordList = wordListIndexes.get(language);
        dictionary.setCurrentListIndex(currentWordList);
        String[] speechParts = this.speechParts.split(",");
        List<WordItem> result = new ArrayList<WordItem>(speechParts.length);
        for (String sp : speechParts) {
            // Each comma-separated part is trimmed, so "noun, verb" searches "noun" and then
            // "verb".
            sp = sp.trim();
            if (!TextUtils.isEmpty(phrase)) { //It's phrases list. Get the first suitable
                // The phrase search does not use sp, so it repeats once per speech part; misses
                // and items with list id -1 are skipped silently.
                int itemIndex = dictionary.searchByTwoFields(wordText, phrase);
                if (itemIndex >= 0) {
                    WordItem item = dictionary.findWordItemWithFlags(null, itemIndex, false, false);
                    if (item != null) {
                        if (item.getListId() != -1) result.add(item);
                    }
                }
            } else { //It's words list. Get the first suitable
                // Here a miss is skipped, but a hit that yields no item or an item with list id -1
                // aborts the parse.
                int wordIndex = dictionary.searchByFieldPair(wordText, sp, true);
                if (wordIndex >= 0) {
                    WordItem resultWord = dictionary.findWordItemWithFlags(null, wordIndex, false, false);
                    if (resultWord == null || resultWord.getListId() == -1) {
                        throw parseError();
                    }
                    // A cached hit is replaced by the result of getParentChildWord, which is
                    // skipped rather than failing when it is null or has list id -1.
                    if (!resultWord.isCached()) {
                        result.add(resultWord);
                    } else {
                        resultWord = dictionary.getParentChildWord(resultWord);
                        if (resultWord == null || resultWord.getListId() == -1) {
                            continue;
                        }
                        result.add(resultWord);
                    }
                }
            }
        }
        return result;
    }
}
