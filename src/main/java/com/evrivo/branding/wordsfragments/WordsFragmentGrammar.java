/*
 * Grammar view on the thesaurus fragment: searches default to full text, the search-type selector
 * is hidden and the search button disabled, and an empty query reloads the full-text list instead
 * of searching. Incoming links are resolved by rebuilding the dictionary path and breadcrumbs,
 * then showing the list at the end of the path or opening the target article within it. Subclasses
 * change the mode and hint through updateSearchUi, updateSearchHint and configureWordSearch.
 */
package com.evrivo.branding.wordsfragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.NavigationState;
import com.torvibex.dictionary.WordsFragmentThesaurus;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.SelectableWordListAdapter;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.LinkedList;

/**
 *  Fragment for the Grammar views.
 * 
 */
public class WordsFragmentGrammar extends WordsFragmentThesaurus {
	
	@SuppressWarnings("deprecation")
	@Override
	protected final Drawable showWordOfDay() {
		
		// A brand theme override replaces the word-of-day drawable with a plain color drawable in
		// the override's action bar color; without one the parent's drawable is used.
		final ThemeSelector override = BrandSpecs.getInstance().getThemeOverride();
		
		if (override != null) {
			return new ColorDrawable(this.getResources().getColor(override.getActionBarColorRes()));
		}
		
		return super.showWordOfDay();
	}
	
	@Override
	protected final void onWordClicked(WordItem search, boolean bAutoplay)
	{
		// Cached items are ignored, and showWord always gets false for autoplay.
		if (activity.translationFragment!=null && search!=null && !search.isCached())
			showWord(search, false);
	}
	
	@Override
	protected void updateSearchUi(Dictionary2 curDic)
	{
		// updateSearchHint then sets the icon and hint; subclasses override either step.
		searchType = SearchMode.FULLTEXT;
        
        this.updateSearchHint();
	}

	@Override
	public final void onTranslationReady(ArticleLink link) {
		final ListAdapter a = resultList.getAdapter();
		// Breadcrumbs are created lazily, bound to the result list and to its adapter only when
		// that is a SizedListAdapter; the adapter held in a is compared at the end to detect a
		// change.
		if (breadCrumbs==null) {
			breadCrumbs = new NavigationState(resultList,a instanceof SizedListAdapter ? (SizedListAdapter)a : null);
		}
        Dictionary dict = this.activity.session.selectDictionary(link.listId).pushPathElement(-1);
		LinkedList<Integer> idPath = dict.getPathForIndex(link.entryId);
		int nSize = idPath.size();
		// A PATH link needs every id on its path enabled; other links need every step but the last
		// enabled and the last id below the result count. Example: path [2, 7] with 10 results
		// passes when [2] is enabled.
		boolean bLastStepCorrect = link.type == LinkType.PATH 
				? dict.areListsEnabled(idPath)
				: (dict.areListsEnabled(idPath.subList(0, nSize - 1)) && idPath.getLast() < dict.getResultCount());
		if (bLastStepCorrect) {
			// PATH links rebuild the dictionary path and breadcrumbs one id at a time, refreshing
			// the breadcrumb path after every push, then show the list reached.
			if (link.type == LinkType.PATH) {
				dict.clearCurrentPath();
				breadCrumbs.clear();
				for (int curEntryId : idPath) {
					WordItem w = dict.findWordItemWithFlags(null, curEntryId, false, false);
					breadCrumbs.enqueue(w, null);
					dict.pushPathElement(curEntryId);
					breadCrumbs.setPath(dict.getCurrentPath());
				}
				showDictionary(dict);
				setupSearchTypeControls();
			}
			else
			if (link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL) {
				// For article and scroll links the last id is the article and the rest is the list
				// path leading to it.
				int nArticleEntryId = idPath.removeLast();
				if (idPath.isEmpty()) {
					// With no list path left, the article is opened straight from the dictionary
					// with the link's label.
					openArticle(dict, nArticleEntryId, link.label);
					
					dict.areListsEnabled(breadCrumbs.getPath());
				}
				else {
					// Otherwise the path to the article's list is rebuilt as for PATH links and
					// that list shown before the article is loaded.
					dict.clearCurrentPath();
					breadCrumbs.clear();
					for (int curEntryId : idPath) {
						WordItem w = dict.findWordItemWithFlags(null, curEntryId, false, false);
						breadCrumbs.enqueue(w, null);
						dict.pushPathElement(curEntryId);
						breadCrumbs.setPath(dict.getCurrentPath());
					}
					showDictionary(dict);
					
					// The first breadcrumb's word is configured as a search and given the engine's
					// current dictionary id, and the method button refreshed, before loading.
					WordItem head = breadCrumbs.queue.getFirst().first;
					configureWordSearch(head);
					head.withDictionaryId(activity.engine.getDictionary().getCurrentDictionaryId());
					
					updateMethodButton();
					// Both boolean flags are true only for ARTICLE links to non-hierarchy entries;
					// SCROLL links and hierarchy words clear them. A GrammarWordItemMapper is
					// passed only when the link has a non-empty label.
					loadWordItem(nArticleEntryId, true, (link.type == LinkType.ARTICLE) && !dict.isHierarchyWord(nArticleEntryId), 
							(link.type == LinkType.ARTICLE) && !dict.isHierarchyWord(nArticleEntryId), null!=link.label && !TextUtils.isEmpty(link.label) ? new GrammarWordItemMapper(this, link) : null);
				}
			}
            else {
				showDictionary(dict);
			}
		}
		// Tabs are hidden whenever handling the link replaced the result list's adapter.
		if (a != resultList.getAdapter()) {
			hideTabs();
		}
	}
	
	@Override
	protected final void setQueryText(CharSequence text, boolean bWorkOnSearchButtonPress) {
		// An empty or whitespace query does not search: pending work is cancelled, the empty list
		// name saved, the full-text list restored and the first row loaded, with the last flag
		// true only when the list has rows and its first item is not cached.
		String queryText = text.toString().trim();
		
		if (TextUtils.isEmpty(queryText)) {
			cancelPendingWork();
			Settings2.setListName(activity, queryText);
            Settings2.saveSettings(activity);
			switchToResultsList();
			showSearchResults();
			getWordItem(0, true, true, resultList.getCount() > 0 && !((WordItem) resultList.getItemAt(0)).isCached());
		}
		else  {
			//use default behavior for non-empty queries
			super.setQueryText(text, bWorkOnSearchButtonPress);
		}
	}
	
	@Override
	protected final void applyDictionary(Dictionary dict) {
        // Engine indexes in the dictionary's configured lists are shown directly; any other takes
        // the parent's path.
        int curId = dict.getCurrentEngineIndex();
        if (dict.getDictionaryConfig().getDictionaryLists().contains(curId)) {
			showDictionary(dict);
		}
		else
			super.applyDictionary(dict);
	}
	
	@Override
	protected final int getLayoutId() {
		return LayoutUtils.isTablet() ? R.layout.words_view_grammar_tablet : R.layout.words_view_grammar;
	}
	
	@Override
	protected WordItem configureWordSearch(WordItem search) {
		WordItem newSearch = super.configureWordSearch(search);
		// Words whose max index is in the current dictionary's configured lists are opened
		// unlinked, with swiping allowed only when the brand uses cloud sync.
		if (this.activity.session.currentDictionary().getDictionaryConfig().getDictionaryLists().contains(newSearch.getMaxIndex())) {
			newSearch.setLinked(false);
			newSearch.getBuffer().setSwipeAllowed(BrandSpecs.getInstance().isCloudSync());
		}
		return newSearch;
	}

    @Override
    protected final void setupSearchTypes() {

        // The selector is hidden and the search button disabled before the search UI is set for
        // the current product.
        final Dictionary2 curDic = LaunchApplication.getCurrentProduct();

        searchTypeView.setVisibility(View.GONE);
        searchButton.setEnabled(false);

        updateSearchUi(curDic);
    }
    
	@Override
	protected final void setupInputListeners() {	
		// Only tablets get a touch listener on the search input here.
		if (LayoutUtils.isTablet()) {
			this.searchInput.setOnTouchListener(new GrammarTouchListener(this));
		}
	}
    
    @Override
    protected void updateSearchHint() {
    	this.searchButton.setImageResource(SearchMode.HEADWORD.iconRes);
        this.searchInput.setHint(R.string.search_hint);
    }

	@Override
	protected final boolean switchToResultsList() {
		
		// A selectable word-list adapter counts as already showing results, so nothing changes and
		// false is returned; otherwise the current path is cleared and a fresh full-text adapter
		// installed, returning true.
		if (resultList.getAdapter() instanceof SelectableWordListAdapter) {
			return false;
		}
		getDictionary().clearCurrentPath();
		
		resultList.setAdapter(this.createFullTextAdapter(activity, getDictionary()));
		return true;
	}

}
