/*
 * Keeps the search screen's state (user input, search type and full-text-search tab) in one string
 * map, with a separate copy for each of two scopes, so the dictionary and phrasebook views each
 * remember their own values. Each getter and setter builds its key from the scope that the
 * subclass's isDictionaryMode picks and a fixed field name, as in "dictionary:user_input".
 * saveState writes all six entries to preferences and loadState reads them back. getUserInput and
 * getFtsTab return null until loadState or a setter has filled the entry.
 */
package com.evrivo.core;

import android.content.SharedPreferences;

import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.search.SearchMode;

import java.util.HashMap;

public abstract class AbstractSearchState implements SearchState {

    /**
     * The two scope prefixes that saveState and loadState loop over; they must match the strings
     * scopedKey builds, or the saved entries and the live entries would use different keys.
     */
    private final String[] scopes = { "phrasebook", "dictionary" };

    private HashMap<String, String> stateMap = new HashMap<String, String>();

    /**
     * The scope is chosen on every call, so the same activity reads a different set of values once
     * its mode changes.
     */
    private String scopedKey(WordsActivity activity, String key) {
        final String scope = isDictionaryMode(activity) ? "dictionary" : "phrasebook";
        return scope + ":" + key;
    }

    @Override
    public final void saveState(final SharedPreferences.Editor editor, String suffix) {
        // User input is written under its bare scoped key with no suffix, so one value per scope
        // is kept whatever suffix is passed.
        for (String scope : scopes) {
            final String userInputKey = scope + ":" + "user_input";
            editor.putString(userInputKey, stateMap.get(userInputKey));
        }
        for (String scope : scopes) {
            final String searchTypeKey = scope + ":" + "search_type";
            // Search type and tab keys get "_" plus the suffix in preferences, for example
            // "phrasebook:search_type_x" for suffix "x", while the map itself keeps the key
            // without the suffix.
            editor.putString(searchTypeKey + "_" + suffix, stateMap.get(searchTypeKey));
        }
        for (String scope : scopes) {
            final String ftsTabKey = scope + ":" + "fts_tab";
            editor.putString(ftsTabKey + "_" + suffix, stateMap.get(ftsTabKey));
        }
    }

    @Override
    public final void loadState(final SharedPreferences prefs, String suffix) {
        for (String scope : scopes) {
            final String userInputKey = scope + ":" + "user_input";
            // A missing input is read as "" and cut by Settings2.truncateInput before it is
            // cached.
            stateMap.put(userInputKey, Settings2.truncateInput(prefs.getString(userInputKey, "")));
        }
        for (String scope : scopes) {
            final String searchTypeKey = scope + ":" + "search_type";
            // When nothing was saved, the brand's headword search type key is used.
            stateMap.put(searchTypeKey, prefs.getString(
                    searchTypeKey + "_" + suffix, BrandSpecs.getInstance().getHeadwordSearchType().key));
        }
        for (String scope : scopes) {
            final String ftsTabKey = scope + ":" + "fts_tab";
            // The tab stays null when nothing was saved.
            stateMap.put(ftsTabKey, prefs.getString(ftsTabKey + "_" + suffix, null));
        }
    }

    @Override
    public final void setSearchType(WordsActivity activity, SearchMode searchType) {
        final String key = scopedKey(activity, "search_type");
        stateMap.put(key, searchType.key);
    }

    @Override
    public final void setUserInput(WordsActivity activity, String input) {
        final String key = scopedKey(activity, "user_input");
        stateMap.put(key, input);
    }

    protected abstract boolean isDictionaryMode(WordsActivity activity);

    @Override
    public final String getUserInput(WordsActivity activity) {
        final String key = scopedKey(activity, "user_input");
        return stateMap.get(key);
    }

    @Override
    public final void setFtsTab(WordsActivity activity, String ftsTab) {
        final String key = scopedKey(activity, "fts_tab");
        stateMap.put(key, ftsTab);
    }

    @Override
    public final SearchMode getSearchType(WordsActivity activity) {
        final String key = scopedKey(activity, "search_type");
        // Turns the stored key string into a SearchMode, with HEADWORD passed to fromKey as its
        // fallback.
        return SearchMode.fromKey(stateMap.get(key), SearchMode.HEADWORD);
    }

    @Override
    public final String getFtsTab(WordsActivity activity) {
        final String key = scopedKey(activity, "fts_tab");
        return stateMap.get(key);
    }

}
