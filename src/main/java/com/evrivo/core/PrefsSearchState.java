/*
 * Keeps a single set of search state (input, search type and full-text tab) in fields, loaded from
 * and saved to SharedPreferences under keys given to the constructor. The activity argument is
 * ignored, so every caller shares one value per field. User input is stored under its bare key,
 * while the search type and tab keys get "_" plus the suffix.
 */
package com.evrivo.core;

import android.content.SharedPreferences;

import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.search.SearchMode;

public final class PrefsSearchState implements SearchState {

    private String userInput;
    private SearchMode searchType;
    private String ftsTab;

    private String userInputKey;
    private String searchTypeKey;
    private String ftsTabKey;

    public PrefsSearchState(String userInputKey, String searchTypeKey, String ftsTabKey) {
        this.userInputKey = userInputKey;
        this.searchTypeKey = searchTypeKey;
        this.ftsTabKey = ftsTabKey;
    }

    @Override
    public final void saveState(final SharedPreferences.Editor editor, final String suffix) {
        // Only non-null fields are written, so a null field leaves any value saved earlier in
        // place.
        if (userInput != null) {
            editor.putString(userInputKey, userInput);
        }
        if (searchType != null) {
            editor.putString(searchTypeKey + "_" + suffix, searchType.key);
        }
        if (ftsTab != null) {
            editor.putString(ftsTabKey + "_" + suffix, ftsTab);
        }
    }

    @Override
    public final void loadState(final SharedPreferences prefs, final String suffix) {
        // A missing input becomes "" before truncation. A missing type key falls back to the
        // brand's headword type key, and fromKey gets HEADWORD as its fallback.
        userInput = Settings2.truncateInput(prefs.getString(userInputKey, ""));
        searchType = SearchMode.fromKey(prefs.getString(
                searchTypeKey + "_" + suffix, BrandSpecs.getInstance().getHeadwordSearchType().key), SearchMode.HEADWORD);
        ftsTab = prefs.getString(ftsTabKey+"_"+suffix, null);
    }

    @Override
    public void setSearchType(WordsActivity activity, SearchMode mode) {
        searchType = mode;
    }

    @Override
    public void setUserInput(WordsActivity activity, String input) {
        userInput = input;
    }

    @Override
    public String getUserInput(WordsActivity activity) {
        return userInput;
    }

    @Override
    public void setFtsTab(WordsActivity activity, String ftsTab) {
        this.ftsTab = ftsTab;
    }

    @Override
    public SearchMode getSearchType(WordsActivity activity) {
        // Null until loadState or setSearchType has run.
        return searchType;
    }

    @Override
    public String getFtsTab(WordsActivity activity) {
        return ftsTab;
    }

}
