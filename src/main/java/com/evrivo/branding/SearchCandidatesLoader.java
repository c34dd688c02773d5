/*
 * Picks the extra panel's lists: loadWordListIds takes the DICTIONARY_FOR_SEARCH ids from the
 * manager and, when at least one exists, makes the first active in Settings2.
 */
package com.evrivo.branding;

import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordListSelector;
import com.evrivo.wrappers.engine.JNIEngine;

final class SearchCandidatesLoader extends WordListSelector
{
	public SearchCandidatesLoader(final DictionaryManager source)
	{
		super(source);
	}
	
	@Override
	protected void loadWordListIds()
	{
		this.ids = this.source.getLists(JNIEngine.eWordListType.DICTIONARY_FOR_SEARCH);
		if ((ids != null) && !ids.isEmpty()) {
			Settings2.setActiveListIndex(ids.get(0));
		}				
	}
}
