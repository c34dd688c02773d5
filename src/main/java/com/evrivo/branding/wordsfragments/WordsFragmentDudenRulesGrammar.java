/*
 * Rules grammar view: it opens words unlinked whenever the search box is empty and shows the
 * full-text icon in the search button.
 */
package com.evrivo.branding.wordsfragments;

import android.text.TextUtils;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.search.SearchMode;

/**
 * 
 * Fragment for the Rules view.
 * 
 */
public class WordsFragmentDudenRulesGrammar extends WordsFragmentGrammar {

	@Override
	protected final WordItem configureWordSearch(WordItem search) {
		WordItem newSearch = super.configureWordSearch(search);
		String query = searchInput.getText().toString().trim();

		// This widens the parent's rule, which applies the same unlinking and cloud-sync swipe
		// setting only to entries from the dictionary's configured lists.
		if (TextUtils.isEmpty(query)) {
			newSearch.setLinked(false);
			newSearch.getBuffer().setSwipeAllowed(BrandSpecs.getInstance().isCloudSync());
		}
		return newSearch;
	}

    @Override
    protected final void updateSearchHint() {
        this.searchButton.setImageResource(SearchMode.FULLTEXT.iconRes);
        this.searchInput.setHint(R.string.search_hint);
    }

}
