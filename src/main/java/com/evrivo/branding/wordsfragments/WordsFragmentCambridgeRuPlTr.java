/*
 * Builds a word list fragment whose searches stack on top of the previous list. A NavigationState
 * holds the dictionary-list adapter and a queue of saved list states. The first lookup that misses
 * pushes the current state. The back key, or setupSearchTypeControls, pops the state and
 * reinstalls the plain dictionary list. While a search is on screen, the breadcrumb bar is
 * visible, and isSearchActive then blocks new queries from the base class. Translation links
 * either look up their headword in place, or, for additional-info lists, store a pending action
 * and start WissenwertesActivity.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;
import com.torvibex.ProductInfo;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.NavigationState;
import com.torvibex.dictionary.WordsFragmentCald;
import com.evrivo.core.MatchResult;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.CustomListAdapter;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.ListRow;
import com.evrivo.core.list.ResultsNavigator;
import com.evrivo.core.list.SearchType;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.WissenwertesActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordsFragmentCambridgeRuPlTr extends WordsFragmentCald {

	private NavigationState listController;

	
	/**
	 * Pushes the current list state with a null key. setupSearchTypeControls pops it to return to
	 * this list.
	 */
	final void showWordOfDay() {
		listController.enqueue(null, resultList.saveState());
	}

	final void setupSearchTypeControls() {
		// Turns fill-in off and hides the breadcrumb bar. A SIMPLE_DICT adapter is kept as is, and
		// any other adapter, or none, is replaced. A saved list state is restored only when the
		// queue is not empty.
		if(delayedSearch != null) delayedSearch.setFillIn(false);
		showSearchBar(false, "");
		final WordAdapter adapter = (WordAdapter) resultList.getAdapter();
		if(adapter == null || adapter.getType() != SearchType.SIMPLE_DICT) {
			resultList.setAdapter(createFullTextAdapter(activity, activity.session.currentDictionary()));
		}
		if(!listController.queue.isEmpty()){
			resultList.restoreState((Parcelable) listController.dequeue().second);
		}
		showSearchResults();
	}

	final void updateMethodButton() {
		Dictionary d = activity.session.currentDictionary();
		tryDictionaryMatch(searchInput.getText().toString().trim(), d);
	}

	private boolean isSearchActive(){
		// The && binds tighter than the ||, so a null listController is checked only in the second
		// part. A visible breadcrumb bar counts as an active search even when the queue is empty.
		return breadCrumbsView.getVisibility() == View.VISIBLE || listController != null && !listController.queue.isEmpty();
	}

	private void lookupWord(final String query, boolean fillIn) {
		// Empty and whitespace-only queries are ignored. The fill-in flag is set after runSearch
		// has started, and only when a delayed search exists.
		if (!TextUtils.isEmpty(query) && TextUtils.getTrimmedLength(query) > 0) {
			searchWithType(SearchMode.BY_DICTIONARY_FOR_SEARCH_LIST, query.trim());
            if(delayedSearch != null) delayedSearch.setFillIn(fillIn);
		}
	}

	private void showSearchBar(final boolean visible, final CharSequence query) {
		breadCrumbsView.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The text is updated only when the bar is shown. Every caller in this class passes an
		// empty string.
		if(visible) breadCrumbsText.setText(query);
	}

	private SizedListAdapter createDictionaryListAdapter(ActionBarActivity activity, Dictionary dictionary){
		return new CambridgeEnabledAdapter(this, activity, dictionary, dictionary.getCurrentEngineIndex(), dictionary.getResultCount());
	}

	@Override
	protected final SizedListAdapter createFullTextAdapter(ActionBarActivity activity, Dictionary dictionary) {
		// The NavigationState is created only on the first call. Later calls swap in a new data
		// source and keep the queue of saved states.
		if(listController == null){
			listController = new NavigationState(resultList, createDictionaryListAdapter(activity, dictionary));
		}else{
			listController.dataSource = createDictionaryListAdapter(activity, dictionary);
		}
		return listController.dataSource;
	}

	@Override
	protected final void selectWord(WordItem wordItem, boolean searchTerm) {
		if (!searchTerm && getTranslationFragment() != null) {
			if (wordItem != null) {
				CustomListAdapter adapter = null;
				if (SearchType.CUSTOM_LIST.equals(getAdapter().getType())) {
					adapter = (CustomListAdapter) resultList.getAdapter();
				}
				// For a custom list, the word is not shown when its subwords state counts as mid
				// or max. Any other adapter type always shows the word.
				if (adapter == null || !StatusCodes.isMidOrMax(adapter.getSubwordsState(wordItem.getListId()))) {
					showWord(wordItem, false);
				}
			}
		}
	}

	@Override
	protected final void searchWithType(SearchMode searchMode, String queryText) {
		runSearch(searchMode, queryText, new CambridgeClearRunnable(this));
	}

	@Override
	public final void onTranslationReady(ArticleLink articleLink) {
		// A link into one of the engine's additional-info lists is not shown here. It is stored as
		// a pending OPEN_PATH action and opened in WissenwertesActivity instead.
		if (!LaunchApplication.getInstance().getSession().getEngine().getAdditionalInfoLists().contains(articleLink.listId)) {
			final Dictionary dictionary = getDictionary();
			WordItem wordItem = dictionary.getWordItemByGlobalIndex(articleLink.listId, articleLink.entryId, false);
			if(!TextUtils.isEmpty(articleLink.label)){
				// A non-empty label on the link is attached as the phonetic before the headword is
				// searched and shown.
				wordItem.withPhonetic(articleLink.label);
			}
			searchInput.setText(wordItem.getHeadword());
			lookupWord(wordItem.getHeadword(), false);
			wordItem.setDataSource((MatchResult) null);
			showWord(wordItem, false);
		} else {
			PendingAction.setPending(PendingAction.OPEN_PATH, articleLink);
			startActivity(new Intent(activity, WissenwertesActivity.class).putExtra("w",  ProductInfo.PRODUCT));
		}
	}
	
	@Override
	protected final void setQueryText(CharSequence queryText, boolean fromTyping) {
		String query = queryText.toString().trim();
		// The trimmed query is always saved as the list name. It reaches the base search only when
		// no search is on screen, so typing then cannot replace stacked results.
		Settings2.setListName(activity, query);
		Settings2.saveSettings(activity);
		if(!isSearchActive()) {
			super.setQueryText(queryText, fromTyping);
		}
	}

	@Override
	protected final void onDictionaryReady(boolean next) {
		if (next) {
			final WordAdapter adapter = getAdapter();
			if (adapter.fetchWord(0) != null && SearchType.CUSTOM_LIST.equals(adapter.getType())) {
				int state = ((CustomListAdapter)adapter).getSubwordsState(0);
				boolean cancelled = ((CustomListAdapter)adapter).isExpanded(0);
				// Only acts when the first row of a custom list exists. A MID state together with
				// an expanded first row loads item 0, and any other case clears the translation
				// pane.
				if (StatusCodes.MID == state && cancelled) {
					getWordItem(0, false, false, true);
				} else if (getTranslationFragment() != null) {
					getTranslationFragment().clearContent();
				}
			}
		}
	}

	@Override
	protected final boolean onKeyPressed(int keyCode) {
		boolean handled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back is consumed only when a search is active and the activity has no history to go
			// back through. Otherwise false is returned, so the key goes on to the default
			// handling.
			if(isSearchActive() && !activity.hasHistoryNav()){
				setupSearchTypeControls();
				updateMethodButton();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public final boolean onWordMatched(final WordItem wordItem, final String headword) {
		if(wordItem != null && WordItem.isValid(wordItem)) {
			if(getTranslationFragment() != null) getTranslationFragment().setLoading(false);
			searchInput.setText(headword);
			lookupWord(headword, false);
		}
		// Returns true even when the item is null or invalid, in which case nothing is done.
		return true;
	}

	@Override
	protected final void showDictionaryResults(Dictionary d) {
		final WordAdapter adapter;
		if(JNIEngine.eWordListType.CUSTOM.equals(d.getCurrentListInfo().getType())){
			adapter = new CambridgeWordsAdapter(this, this.activity, d, d.getCurrentEngineIndex(), d.getResultCount());
			showSearchBar(true, "");
		}else{
			// Non-custom results become a single spelling-search row spanning results 0 to
			// getResultCount(). The row's title is taken from the search_did_mean string resource,
			// and the current input is its word.
			List<ListRow> dataSet = new ArrayList<ListRow>(1);
			String word = searchInput.getText().toString();
			dataSet.add(new ListRow(getString(R.string.search_did_mean), 0, d.getResultCount(), word, Collections.emptySet()));
			ResultsNavigator navigator = new CambridgeResultsNavigator(this, activity, d, dataSet);
			navigator.setSearchCategory(com.evrivo.core.SearchType.SpellingSearch);
			adapter = navigator;
			showSearchBar(true, "");
		}

		resultList.setAdapter(adapter);
	}

	@Override
	protected final void searchIfNotFound(String queryText) {
		if (!TextUtils.isEmpty(queryText)) {
			// Only the first miss pushes a state. For example, a first miss with an empty queue
			// saves the dictionary list, and a second miss while that entry is queued adds
			// nothing, so back returns straight to the dictionary list.
			if(listController.queue.isEmpty()){
				showWordOfDay();
			}

			lookupWord(queryText, true);
		}
	}

	@Override
	protected final void showEmptyState(String query) {
		resultList.getContainer().setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		// The buyc child is hidden, and the breadcrumb bar is shown so the back key can leave this
		// state.
		emptyView.findViewById(R.id.buyc).setVisibility(View.GONE);
		showSearchBar(true, "");
	}

	@Override
	protected final int getSearchMode() {
		return 0;
	}

	@Override
	protected final ItemClickHandler createTabListener() {
		return new CambridgeItemClickListener(this);
	}

	@Override
	protected final boolean isSuggestionsEnabled() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		breadCrumbsClickable.setOnClickListener(new CambridgeClickListener(this));
		// Each new view gets a fresh NavigationState with no data source, which discards any saved
		// states from an earlier view. createFullTextAdapter fills in the data source later.
		listController = new NavigationState(resultList, null);

		return view;
	}

	@Override
	protected final void setupSearchTypes() {
		Dictionary2 product = LaunchApplication.getCurrentProduct();
		searchButton.setOnClickListener(new CambridgeSearchClickListener(this));
		// The search-type selector is hidden, and the search button gets the Cambridge click
		// listener before the current product is applied.
		searchTypeView.setVisibility(View.GONE);

		applyProduct(product);
	}


}
