/*
 * Verbs grammar view that sets headword search instead of the grammar fragment's full-text mode
 * each time the search UI is updated, then refreshes the hint.
 */
package com.evrivo.branding.wordsfragments;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.search.SearchMode;

/**
 * 
 * Fragment for the verbs grammar view.
 * 
 */
public class WordsFragmentDudenVerbsGrammar extends WordsFragmentGrammar {

	
	@Override
	protected final void updateSearchUi(Dictionary2 curDic) {
		
		searchType = SearchMode.HEADWORD;
        
        this.updateSearchHint();
	}
    
    
    
}
