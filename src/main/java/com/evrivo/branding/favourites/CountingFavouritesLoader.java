/*
 * Variant of the XML favourites loader whose word lookup does not search the dictionary: it yields
 * one empty placeholder WordItem per comma-separated speech part, so the host still gets one word
 * callback per entry.
 */
package com.evrivo.branding.favourites;

import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public final class CountingFavouritesLoader extends XmlFavouritesLoader2 {

    public CountingFavouritesLoader(BrandingHost listener, Dictionary dictionary) {
        super(listener, dictionary);
    }

    @Override
    protected final List<WordItem> collectWords() {
        Integer currentWordList = wordListIndexes.get(language);
        dictionary.setCurrentListIndex(currentWordList);
        String[] speechParts = this.speechParts.split(",");
        List<WordItem> result = new ArrayList<WordItem>();
        // Parts are neither trimmed nor checked, and split always yields at least one part, so
        // even an empty value adds one item.
        for (String sp : speechParts) {

            result.add(new WordItem());
        }
        return result;
    }
}
