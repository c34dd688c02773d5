/*
 * Keeps the opened dictionaries in a map keyed by a language code, with at most one
 * DictionaryLookup per key. load opens a file in a wrapper chosen by language and stores it under
 * the code from BrandSpecs. Callers then reach a lookup by language id (getDictionary), by
 * position (getDictionaryAt) or by packed base id (findById). closeAll, which refresh also calls,
 * closes every entry and empties the map, so afterwards all three finders return null. No method
 * here takes a lock, so every access to the map goes through the calling threads as they are.
 */
package com.evrivo.lookup;

import android.content.Context;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.Refreshable;
import com.evrivo.core.WordLookupController;
import com.evrivo.wrappers.dictionary.ChineseDictionaryWrapper;
import com.evrivo.wrappers.dictionary.DictionaryWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holder of all loaded dictionaries.
 *
 */
public final class DictionaryManager implements Refreshable {

    private Context context;
    private WordLookupController appHost;
    // мап код языка -> DictionaryLookup
    private Map<String, DictionaryLookup> dictionaries;


    public DictionaryManager(Context context, WordLookupController appHost) {
        this.context = context;
        this.appHost = appHost;
        dictionaries = new HashMap<String, DictionaryLookup>(2);
    }


    /**
     * The key is the code of the Language for this id, so only an entry stored under exactly that
     * code is found; otherwise the result is null.
     */
    public final DictionaryLookup getDictionary(int dictionaryId) {
        Language language = Language.fromId(dictionaryId);
        String key = language.code;
        DictionaryLookup dict = dictionaries.get(key);
        return dict;
    }


    public final DictionaryLookup getDictionaryAt(int index) {
        if (index < 0 || index >= dictionaries.size()) {
            return null;
        }
        // Builds a fresh list from the map values on each call; positions follow HashMap iteration
        // order, so an index can point to a different dictionary after a load.
        return new ArrayList<DictionaryLookup>(dictionaries.values()).get(index);
    }

    /** The dictionary it listens to was released: close the sound dictionaries too. */
    @Override
    public final void refresh() {
        closeAll();
    }

    public final void closeAll() {
        for (DictionaryLookup d : dictionaries.values()) {
            d.close();
        }
        // Cleared after closing so that no closed lookup can be returned again by the finders.
        dictionaries.clear();
    }


    public final void load(String languageId, String name, File dictionaryFile, long offset, long size) {

        final Language targetLang = Language.fromCode(languageId);
        DictionaryWrapper dictionary;
        // Chinese bases get their own wrapper type; DictionaryLookup also splits Chinese queries
        // on tabs.
        if (Language.Chinese == targetLang) {
            dictionary = new ChineseDictionaryWrapper(appHost, context);
        } else {
            dictionary = new DictionaryWrapper(appHost, context);
        }


        try {
            dictionary.open(dictionaryFile.getAbsolutePath(), offset, size);
        } catch (Exception e) {
            e.printStackTrace();
            // When opening fails nothing is stored, and any entry already under the same key stays
            // as it was.
            return;
        }

        String language = BrandSpecs.getInstance().getLanguageCode(targetLang, name);
        // A later load that yields the same language code replaces the earlier map entry.
        dictionaries.put(language, new DictionaryLookup(targetLang, name, dictionary));
    }

    /**
     * Ищет словарь по baseId.
     *
     * @param baseId базовый Id
     * @return объект словаря если найден, null - если не найден
     */
    public final DictionaryLookup findById(int baseId) {
        // Compares with the packed value from DictionaryLookup.getBaseId and returns the first
        // match in map iteration order.
        for (DictionaryLookup l : dictionaries.values()) {
            if (baseId == l.getBaseId()) return l;
        }
        return null;
    }
}
