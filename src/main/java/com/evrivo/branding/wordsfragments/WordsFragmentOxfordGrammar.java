/*
 * Grammar view with two modes, each tied to one of the dictionary's configured lists: HEADWORD
 * uses the first and CONTENTS the second. setSearchType selects the matching list in the session
 * before switching and, in contents mode, loads the first entry that has translations. Headword
 * queries are saved as the list name and run as wildcard, headword-list or grammar searches, while
 * contents mode hides the text input and shows a mode title. Incoming words and links switch the
 * mode to match their list.
 */
package com.evrivo.branding.wordsfragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.dictionary.WordsFragmentThesaurus;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;

/**
 *  Fragment for the Oxford grammar view.
 * 
 */
public class WordsFragmentOxfordGrammar extends WordsFragmentThesaurus {
	
	private void onDictionarySelected(int nEngineIndex) {
		// The list's position picks the mode: 0 is headword, 1 is contents, and an index not in
		// the lists (indexOf gives -1) or at a later position leaves the mode unchanged.
		switch (getDictionary().getDictionaryConfig().getDictionaryLists().indexOf(nEngineIndex))
		{
		case 0:
			setSearchType(SearchMode.HEADWORD);
			break;
		case 1:
			setSearchType(SearchMode.CONTENTS);
			break;
		default:
			break;
		}
	}
	
	private void selectFirstResult(Dictionary dict) {
		// Loads the first row with at least one translation and stops; if none has any, nothing
		// loads. Example: counts [0, 0, 3] load row 2.
		for (int i = 0; i < dict.getResultCount(); ++i) {
			if (dict.getTranslationCount(i) > 0) {
				getWordItem(i, false, true, true);
				break;
			}
		}
	}
	
	@Override
	public final void onWordFound(WordItem search) {
		// The mode follows the list given by the word's max index. If the first breadcrumb is
		// linked, one step is undone and restoring set before the parent handles the word, which
		// is configured for display afterwards.
		onDictionarySelected(search.getMaxIndex());
		if (breadCrumbs.hasPath() && breadCrumbs.queue.getFirst().first.isLinked()) {
			breadCrumbs.goBack();
			breadCrumbs.restoring = true;
		}
		super.onWordFound(search);
		configureWordSearch(search);
	}
	
	@Override
	protected final void setSearchType(SearchMode type)
	{
        Dictionary dict = getDictionary();
		// CONTENTS selects the second configured list, any other type the first, and that list is
		// selected in the session before the parent switches type.
		int levelSelectOrdinal = type == SearchMode.CONTENTS ? 1 : 0; 
		int listId = (Integer) dict.getDictionaryConfig().getDictionaryLists().get(levelSelectOrdinal);
		activity.session.selectItem(listId);
		super.setSearchType(type);
		if (levelSelectOrdinal != 0) {
			selectFirstResult(dict);
		}
	}
	
	@Override
	public final void onTranslationReady(ArticleLink link) {
		// The mode switch, which also selects a list in the session, runs before the parent
		// resolves the link.
		onDictionarySelected(link.listId);
		super.onTranslationReady(link);
	}
	
	@Override
	protected final void setQueryText(CharSequence query, boolean submit) {
		// Headword mode replaces the parent's query handling: pending work is cancelled, the
		// trimmed query saved as the list name, and a did-you-mean state reset once.
		if (searchType == SearchMode.HEADWORD) {
			cancelPendingWork();
			String constantQuery = query.toString().trim();
			Settings2.setListName(activity, constantQuery);
            Settings2.saveSettings(activity);
			if (didYouMean) {
				getDictionary().resetSearchState();
				didYouMean = false;
			}
			onBeforeSearch(constantQuery);
			// A wildcard query runs a WILDCARD search, an empty query lists headwords, and any
			// other text runs the grammar search.
			if (containsWildcard(constantQuery)) {
				searchWithType(SearchMode.WILDCARD, constantQuery);
			}
			else {
				showSearchResults();
				if (TextUtils.isEmpty(constantQuery)) {
					// switchToResultsList runs while the arguments are evaluated, before
					// searchHeadword, and its result is passed along.
					searchHeadword(constantQuery, switchToResultsList(), Settings2.takePendingCode(), submit);
				}
				else {
					searchWithType(SearchMode.OXFORD_GRAMMAR, constantQuery);
				}
			}
		}
		else {
			super.setQueryText(query, submit);
		}
	}

	@Override
	protected final void onSearchTypeToggled(Dictionary2 curDic) 
	{
		searchTypeView.setVisibility(View.GONE);
		// Only HEADWORD and CONTENTS alternate; any other type goes to HEADWORD.
		setSearchType(
				searchType.equals(SearchMode.HEADWORD) ? SearchMode.CONTENTS : SearchMode.HEADWORD);
		updateSearchUi(curDic);
	}
	
	@Override
	public final void openWordItem(WordItem search) {
		if (searchType==SearchMode.HEADWORD) {
			getDictionaryData();
			// In headword mode the word is resolved for display through the brand specs and
			// configured before the parent opens it.
			search = configureWordSearch(BrandSpecs.getInstance().resolveWordForDisplay(search));
		}
		super.openWordItem(search);
	}
	
	@Override
	protected final WordItem configureWordSearch(WordItem search) {
		String query = searchInput.getText().toString().trim();
		// Headword mode with a non-empty or wildcard query gets its own buffer settings; otherwise
		// the parent configures the word.
		boolean bHeadwordWildcard = (searchType == SearchMode.HEADWORD) 
				&& containsWildcard(query);
		boolean bHeadword = (searchType == SearchMode.HEADWORD) && !TextUtils.isEmpty(query);
		if (!bHeadwordWildcard && !bHeadword) {
			search = super.configureWordSearch(search);
		}
		else {
			// Inside a breadcrumb path the word is unlinked with undefined search type; at top
			// level it is linked only if cached, and marked WILDCARD for wildcard queries.
			if (breadCrumbs.hasPath()) {
				search.setLinked(false);
				search.getBuffer().setSearchType(com.evrivo.core.SearchMode.UNDEFINED);
			}
			else {
				search.setLinked(search.isCached());
				search.getBuffer().setSearchType(bHeadwordWildcard ? com.evrivo.core.SearchMode.WILDCARD : com.evrivo.core.SearchMode.UNDEFINED);
			}
			// Running heads and swiping both follow the brand's collapsed flag.
			boolean bInlineGrammar = BrandSpecs.getInstance().isCollapsed();
			search.getBuffer().setShowRunningHeads(bInlineGrammar);
			search.getBuffer().setSwipeAllowed(bInlineGrammar);
		}
		return search;
	}
	
	@Override
	protected final boolean initSettings() {
		boolean result = super.initSettings();
		// After successful setup in contents mode the first translated entry is loaded, as
		// setSearchType does on a switch.
		if (result  && searchType == SearchMode.CONTENTS) {
			selectFirstResult(getDictionary());
		}
		return result;
	}
	
	@Override
	protected final void showEmptyState(final String query) {
		// When a spelling suggestion can be shown, the results list is shown instead of the empty
		// state.
		if (!showSpellingSuggestion(query, getDictionary())) {
			super.showEmptyState(query);
		}
		else {
			showSearchResults();
		}
	}
    
    private View modeTitle = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
        // Found by the resource name "mode_title" in the host package; updateSearchHint uses it,
        // so it must be set before the hint is updated.
        this.modeTitle = result.findViewById(this.getResources().getIdentifier("mode_title", "id", this.getActivity().getPackageName()));
        
        return result;
	}
	
	@Override
	protected final void setupInputListeners() {	
		if (LayoutUtils.isTablet()) {
			this.searchInput.setOnTouchListener(new OxfordGrammarTouchListener(this));
		}
	}

    @Override
    protected final void updateSearchHint() {
    	// The button icon follows the current search type in both branches.
    	this.searchButton.setImageResource(this.searchType.iconRes);
    	
    	switch (this.searchType) {
    	case CONTENTS:
    		// Contents mode has no text input: input and clear button are hidden, the title shown,
    		// and the method container hidden whenever availableTypes is set.
    		this.searchInput.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.GONE);
            this.modeTitle.setVisibility(View.VISIBLE);
            if (this.availableTypes != null) {
                this.methodContainer.setVisibility(View.GONE);
            }
    		
    		break;
    	default:
    		// Other modes restore the input, show the clear button only when there is text, hide
    		// the title and show the method container only for a non-empty type list, then apply
    		// the thesaurus hint.
    		this.searchInput.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(this.searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
            this.modeTitle.setVisibility(View.GONE);
            if (this.availableTypes != null && !this.availableTypes.isEmpty()) {
            	this.methodContainer.setVisibility(View.VISIBLE);
            }
            super.updateSearchHint();
    		break;
    	}
    }
}
