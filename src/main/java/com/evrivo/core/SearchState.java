/*
 * Contract for keeping the search input, search mode and full-text tab for an activity, with
 * saveState and loadState moving them to and from SharedPreferences; the suffix lets callers keep
 * separate saved copies.
 */
package com.evrivo.core;

import android.content.SharedPreferences;

import com.torvibex.dictionary.WordsActivity;
import com.evrivo.search.SearchMode;

public interface SearchState {

    void saveState(final SharedPreferences.Editor editor, String suffix);

    void loadState(final SharedPreferences prefs, String suffix);

    void setSearchType(WordsActivity activity, SearchMode mode);

    void setUserInput(WordsActivity activity, String input);

    String getUserInput(WordsActivity activity);

    void setFtsTab(WordsActivity activity, String ftsTab);

    SearchMode getSearchType(WordsActivity activity);

    String getFtsTab(WordsActivity activity);

}
