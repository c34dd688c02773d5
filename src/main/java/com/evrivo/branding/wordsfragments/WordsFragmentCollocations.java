/*
 * Collocations view built on the thesaurus fragment: it swaps in collocation adapters, search
 * runnables and click handling, and walks the dictionary path when a link arrives. A click opens a
 * translation only for custom-list entries without mid or max subword state that have a
 * translation index, or for simple-dictionary entries after cached ones are resolved to their
 * parent-child word. The search-type toggle switches between headword and collocation full-text
 * search, gated in demo mode by a purchase prompt.
 */
package com.evrivo.branding.wordsfragments;

import android.os.Handler;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsFragmentThesaurus;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.CustomListAdapter;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SearchType;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.HashSet;
import java.util.LinkedList;

/**
 *  Fragment for the Collocations view.
 * 
 */
public class WordsFragmentCollocations extends WordsFragmentThesaurus {
	
	CollocationsFtsHelper helper = new CollocationsFtsHelper(this);

	@Override
	protected final void onWordClicked(WordItem search, boolean bAutoplay)
	{
		// Nothing happens without a translation pane or a clicked item; adapter types other than
		// the two below are ignored.
		if (getTranslationFragment()!=null && search!=null)
		{
			final WordAdapter curAdapter = getAdapter();
			if (SearchType.CUSTOM_LIST==curAdapter.getType())
			{
				// The ternary re-checks the type tested just above, so cusa is the result list's
				// adapter cast to CustomListAdapter.
				final CustomListAdapter cusa = SearchType.CUSTOM_LIST.equals(getAdapter().getType()) ? (CustomListAdapter)resultList.getAdapter() : null;
				// if there are subwords, do not show the translation
				if (null==cusa || !StatusCodes.isMidOrMax(cusa.getDictionary().checkSubwordsState(search.getListId())))
				{
					// Even without subwords, an entry is shown only when its list has a
					// translation index; showWord always gets false for autoplay, whatever
					// bAutoplay holds.
					if (cusa!=null && cusa.getDictionary().hasTranslationIndex(search.getListId()))
						showWord(search, false);
				}
			}
			else if (SearchType.SIMPLE_DICT.equals(curAdapter.getType()))
			{
				// A cached item is replaced by the word the current dictionary's
				// getParentChildWord returns before it is shown.
				if (search.isCached()) {
                    search = activity.session.currentDictionary().getParentChildWord(search);
				}
				 showWord(search, false);
			}
		}
	}
	
	@Override 
	protected final void searchWithType(SearchMode type, String query)
	{
		Runnable task = new CollocationsSearchRunnable(this, type, query); 
		scheduleTypedSearch(type, query, task);
	}
	
	@Override
	public final void onTranslationReady(ArticleLink link) {
        // pushPathElement(-1) is applied to the dictionary chosen by the link's list id, and the
        // id path for link.entryId is read from it.
        Dictionary dict = this.activity.session.selectDictionary(link.listId).pushPathElement(-1);
		LinkedList<Integer> idPath = dict.getPathForIndex(link.entryId);
		int nSize = idPath.size();
		// A PATH link needs its whole id path enabled; other links need every step but the last
		// enabled and the last id below the result count. Example: path [4, 9] with 12 results
		// passes when [4] is enabled, since 9 < 12.
		boolean bLastStepCorrect = link.type == LinkType.PATH 
				? dict.areListsEnabled(idPath)
				: (dict.areListsEnabled(idPath.subList(0, nSize - 1)) && idPath.getLast() < dict.getResultCount());
		if (bLastStepCorrect) {
            if (link.type == LinkType.PATH) {
                // The path is rebuilt from scratch: each id is looked up, queued as a breadcrumb
                // and pushed, and the breadcrumb path is refreshed after every push so it matches
                // the dictionary's current path.
                dict.clearCurrentPath();
                breadCrumbs.clear();
                for (int curEntryId : idPath) {
                    WordItem w = dict.findWordItemWithFlags(null, curEntryId, false, false);
                    breadCrumbs.enqueue(w, null);
                    dict.pushPathElement(curEntryId);
                    breadCrumbs.setPath(dict.getCurrentPath());
                }
                // Once the whole path is pushed, the list at its end is shown and the search-type
                // controls are set up for it.
                showDictionary(dict);
                setupSearchTypeControls();
            } else {
                // Non-path links go to the translation fragment, which must exist here; unlike
                // onWordClicked this call does not check for null.
                getTranslationFragment().onTranslationReady(link);
            }
		}
	}
	
	@Override
	protected final void onDictionaryReady(boolean bQuery) {
		// Only after a query: when the first row of a custom list is expanded with MIN subword
		// state its word is fetched; otherwise the translation pane, if any, is cleared. A missing
		// first row or another list type does nothing.
		if (bQuery) {
			WordAdapter a = getAdapter();
			if (a.fetchWord(0)!=null && SearchType.CUSTOM_LIST.equals(a.getType()))
			{
				final int state = ((CustomListAdapter)a).getSubwordsState(0);
				final boolean bExpanded = ((CustomListAdapter)a).isExpanded(0);
				if ((StatusCodes.MIN==state && bExpanded))
					getWordItem(0, false, false, true);
				else {
					if (getTranslationFragment()!=null) {
						getTranslationFragment().clearContent();
					}
				}
			}
		}
	}
		
	@Override
	protected final void showDictionaryResults(Dictionary dict) {
		SizedListAdapter adapter;
		// CUSTOM word lists get a CollocationsWordsAdapter and all other list types the headword
		// adapter; both are sized by the result count at the current engine index.
		if (JNIEngine.eWordListType.CUSTOM.equals(dict.getCurrentListInfo().getType())) {
			adapter = new CollocationsWordsAdapter(this, activity, dict, dict.getCurrentEngineIndex(), dict.getResultCount());
		}
		else {
			adapter = createHeadwordAdapter(dict);
		}
		resultList.setAdapter(adapter);
	}
	
	@Override
	protected final SizedListAdapter createHeadwordAdapter(Dictionary dict) {
		return new CollocationsAdapter(this, activity, dict, dict.getCurrentEngineIndex(), dict.getResultCount());
	}

	@Override
	protected final void onSearchTypeToggled(Dictionary2 curDic) {
		// The selector is hidden on each toggle. From HEADWORD it moves to collocation full-text
		// search, except that in demo mode, for products flagged to promise full-text search in
		// the demo, a purchase message is shown with CollocationsUpdateRunnable as its button
		// action and the type stays as it was. Any other type returns to HEADWORD, and
		// updateSearchUi runs in every case.
		searchTypeView.setVisibility(View.GONE);
		if (searchType.equals(SearchMode.HEADWORD)) {
			if(LaunchApplication.isDemoMode() && ProductAttribute.isPromiseFtsInDemo(curDic))
				Dialogs.showMessageWithButton(activity, this.getString(R.string.full_search_buy), this.getString(R.string.in_app_buy), new CollocationsUpdateRunnable(this, curDic));
			else {
				setSearchType(SearchMode.COLLOCATIONS_FTS);
			}
		}
		else
			setSearchType(SearchMode.HEADWORD);
		updateSearchUi(curDic);
	}
    
    @Override
    protected final boolean isSearchBarVisible()
    {
        return false;
    }

	@Override
	protected final HashSet<String> getHighlightWords(WordItem search) {
		// Checks run in this order: a wildcard last query with search history on gives an empty
		// set, an allowed word gives null, an entry whose min index is in a DICTIONARY-type list
		// gives an empty set, and only then are headwords collected by the helper for the last
		// query.
		if (BrandSpecs.getInstance().hasSearchHistory() && containsWildcard(lastQuery)) {
			return new HashSet<String>();
		}
		if (BrandSpecs.getInstance().isAllowedWord(this.getDictionary(), lastQuery, search)) {
			return null;
		}
		if (this.getDictionaryData().getLists(JNIEngine.eWordListType.DICTIONARY).contains(search.getMinIndex())) {
			return new HashSet<String>();
		}
		return helper.collectHeadwords(lastQuery);
	}
	
	@Override
	protected final void searchIfNotFound(final String query) {
        // The keyboard is hidden first; the fallback search then runs through a new Handler after
        // the delay getSearchTypeDelay gives for the current search type.
        AppUtils.hideKeyboard(this.searchInput);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new CollocationsQueryRunnable(this, query), getSearchTypeDelay(searchType));
	}
	
	@Override
	protected final ItemClickHandler createTabListener() {
		return new CollocationsItemClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return LayoutUtils.isTablet() ? R.layout.words_view_collocations_tablet : R.layout.words_view_collocations;
	}
	
	@Override
	protected final boolean isSuggestionsEnabled() {
		return false;
	}
}
