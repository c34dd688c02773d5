/*
 * Word list with nested navigation. navigationState keeps a queue of (word, saved list state)
 * pairs, the dictionary path and the current adapter. resolveWordItem descends into a cached item,
 * while restorePreviousWord, the back key and empty-path results climb back up, and
 * renderBreadCrumbs draws the queue as the breadcrumb bar. Links from the translation pane arrive
 * in onTranslationReady, which rebuilds the queue through openPath, and onBeforeSearch rewinds to
 * the top level before a search. navigationState is created lazily by the adapter factory
 * overrides around resultList.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.ProductInfo;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ListSnapshot;
import com.evrivo.core.MatchResult;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectableWordListAdapter;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.WissenwertesActivity;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WordsFragmentCald extends WordsFragmentDictionary {
	private View searchView;
	protected View breadCrumbsView;
	protected TextView breadCrumbsText;
	protected View breadCrumbsClickable;
	/**
	 * Null until createFullTextAdapter or createHeadwordAdapter first runs; onKeyPressed,
	 * onBeforeSearch and canShowHint check for that.
	 */
	NavigationState navigationState;

	/**
	 * Input focus is requested only at the top level, not while a nested path is shown.
	 */
	final void showWordOfDay() {
		if (!navigationState.hasPath()) {
			requestInputFocus();
		}
	}

	private void setupSearchTypeControls() {
		renderBreadCrumbs(navigationState);
	}

	/**
	 * Each title is inserted at the front, so the last queued item ends up leftmost and has no
	 * separator. With queue [A, B, C] the text builds as " / A", then " / B / A", then "C / B /
	 * A".
	 */
	private void renderBreadCrumbs(NavigationState state) {
		breadCrumbsView.setVisibility(state.hasPath() ? View.VISIBLE : View.GONE);

		if (state.hasPath()) {
			SpannableStringBuilder breadcrumbs = new SpannableStringBuilder();
			Iterator<Pair<WordItem,Parcelable>> i = state.queue.iterator();
			for (int count = 1; i.hasNext(); count++) {
				breadcrumbs.insert(0, count == state.queue.size()
						? BrandSpecs.getInstance().getItemTitle(i.next().first, getActivity())
						: TextUtils.concat(" / ", BrandSpecs.getInstance().getItemTitle(i.next().first, getActivity())));
			}
			breadCrumbsText.setText(breadcrumbs);
		}
	}

	/**
	 * The whole current path is popped first without reopening any row. Each item on the link's
	 * path is then queued with no saved list state, and only the last pushed path enables lists.
	 * When the link resolves to no items, only the list index, path and adapter are reset.
	 */
	private void openPath(ArticleLink link, Dictionary dict) {

		while (navigationState.hasPath()) {
			restorePreviousWord(false);
		}
		LinkedList<Integer> path = null;
		for (WordItem child : dict.getWordItemsByPath(link.listId, link.entryId)) {
			navigationState.enqueue(child, null);
			path = navigationState.pushPath(child.getPathIds(), child.getListId());
		}
		dict.setCurrentListIndex(link.listId)
				.clearCurrentPath();
		if (path != null) {
			dict.areListsEnabled(path);
		}
		navigationState.list.setAdapter(navigationState.dataSource = createFullTextAdapter(activity, dict));
	}

	private void resolveWordItem(WordItem item, int listIndex) {
		// The current list state is saved with the item, so going back restores the scroll
		// position.
		navigationState.enqueue(item, navigationState.list.saveState());
		// Linked items supply their own offset and minimum index; other items use their list id
		// and maximum index.
		int offset = item.isLinked() ? item.getOffset() : item.getListId();
		int min = item.isLinked() ? item.getMinIndex() : item.getMaxIndex();
		Dictionary dictionary = getDictionary()
				.setCurrentListIndex(min)
				.pushPathElement(-1)
				.selectPath(navigationState.pushPath(item.getPathIds(), offset));
		recreateAdapter(dictionary);

		if (activity.translationFragment != null) {
			// With a translation pane, the row at listIndex is opened only when it is not cached;
			// pending work is cancelled first.
			if (!navigationState.dataSource.fetchWord(listIndex).isCached()) {
				cancelPendingWork();
				getWordItem(listIndex, true, true, true);
			}
		}
		AppUtils.hideKeyboard(searchInput);
	}

	/**
	 * Requires at least one queued level, since the dequeued pair is used directly. A linked item
	 * is rebuilt as a headword adapter over the second dictionary and any other item as a
	 * full-text adapter. The saved list state is restored afterwards.
	 */
	final void restorePreviousWord(boolean swipe) {
		Pair<WordItem, Parcelable> prev = navigationState.dequeue();
		Parcelable state = prev.second;
		int idx = prev.first.getMaxIndex();

		Dictionary dictionary = getDictionary()
				.setCurrentListIndex(idx)
				.pushPathElement(-1)
				.selectPath(navigationState.popPath());

		if (prev.first.isLinked()) {
			Dictionary foreignDictionary = activity.engine.getEngine().getSecondDictionary()
					.setCurrentListIndex(idx);
			navigationState.dataSource = super.createHeadwordAdapter(foreignDictionary);
			navigationState.list.setAdapter(navigationState.dataSource);
			new StringBuilder().append(hashCode()).append("|\tWordsFragmentCald.recreateSearchAdapter dict: ")
					.append(ListSnapshot.of(foreignDictionary));
			setupSearchTypeControls();
		} else {
			recreateAdapter(dictionary);
		}

		if (null != state) {
			navigationState.list.restoreState(state);
		}

		// On a swipe or a tablet the checked row is reopened. When nothing is checked and no state
		// was saved, the list scrolls to the previous item's list id instead.
		if (swipe || LayoutUtils.isTablet()) {
			int curIndex = navigationState.list.getCheckedPosition();
			if (-1 != curIndex) {
				getWordItem(curIndex, false, false, true);
			} else {
				if (null == state) {
					navigationState.list.setSelection(prev.first.getListId());
				}
			}
		}
	}

	/**
	 * In headword mode at the top level, the current input is matched again. The dictionary
	 * snapshot is taken before the match and restored after it.
	 */
	private void recreateAdapter(Dictionary dictionary) {
		navigationState.dataSource = super.createFullTextAdapter((ActionBarActivity) getActivity(), dictionary);
		navigationState.list.setAdapter(navigationState.dataSource);
		new StringBuilder().append(hashCode()).append("|\tWordsFragmentCald.recreateAdapter  dict: ")
				.append(ListSnapshot.of(dictionary));
		setupSearchTypeControls();

		if (SearchMode.HEADWORD.equals(searchType)) {
			ListSnapshot state = ListSnapshot.of(dictionary);
			if (!navigationState.hasPath()) {
				final String text = searchInput.getText().toString().trim();
				tryDictionaryMatch(text, dictionary);
			}
			state.restore();
		}
	}


	/**
	 * The first call creates navigationState around resultList, and later calls only swap its data
	 * source; either way the returned adapter is the one navigationState holds.
	 */
	@Override
	protected SizedListAdapter createFullTextAdapter(ActionBarActivity activity, Dictionary dictionary) {
		ListSnapshot.of(dictionary).toString();
		if (navigationState == null) {
			navigationState = new NavigationState(resultList, super.createFullTextAdapter(activity, dictionary));
		} else {
			navigationState.dataSource = super.createFullTextAdapter(activity, dictionary);
		}
		new StringBuilder().append(hashCode()).append("|\tWordsFragmentCald.createHeadwordAdapter dict: ")
				.append(ListSnapshot.of(dictionary));

		return navigationState.dataSource;
	}

	/**
	 * Same lazy setup as createFullTextAdapter, but with the superclass's headword adapter.
	 */
	@Override
	protected final SizedListAdapter createHeadwordAdapter(Dictionary dictionary) {
		if (navigationState == null) {
			navigationState = new NavigationState(resultList, super.createHeadwordAdapter(dictionary));
		} else {
			navigationState.dataSource = super.createHeadwordAdapter(dictionary);
		}

		new StringBuilder().append(hashCode()).append("|\tWordsFragmentCald.createSearchAdapter dict: ")
				.append(ListSnapshot.of(dictionary));
		return navigationState.dataSource;
	}

	@Override
	public final void onWordFound(WordItem wItem) {
		List<Integer> path = wItem.getPathIds();
		Dictionary dictionary = getDictionary();

		// An empty path while nested means the result sits one level up, so one level is popped.
		if (path.isEmpty() && navigationState.hasPath()) {
			//we're popping back
			restorePreviousWord(false);
		} else {
			dictionary.setCurrentListIndex(wItem.getMinIndex());
			// When already nested, the path is built into a throwaway state with no list, so the
			// live queue stays unchanged and no list state is saved.
			NavigationState state = navigationState.hasPath() ? new NavigationState(null, null) : navigationState;

			dictionary.clearCurrentPath();
			for (final int pathId : path) {
				Parcelable list = null == state.list ? null : state.list.saveState();
				state.enqueue(dictionary.findWordItemWithFlags(null, pathId, false, false), list);
				dictionary.pushPathElement(pathId);
				state.setPath(dictionary.getCurrentPath());
			}
			recreateAdapter(dictionary);
			renderBreadCrumbs(state);

		}
		// Checks and scrolls to the found row without replacing the shown article.
		getWordItem(wItem.getListId(), true, true, false);
	}


	/**
	 * Does nothing without a translation pane. A cached word is swapped for the dictionary's
	 * parent/child word before it is shown; an uncached word has its match data cleared first.
	 */
	@Override
	protected void openWord(WordItem word, boolean replace) {
		if (word == null) {
			return;
		}
		if (activity.translationFragment != null) {
			if (word.isCached()) {
				Dictionary dictionary = getDictionary();
				word = dictionary.getParentChildWord(word);
				showWord(word, false);
			} else {
				if (word.getDataSource() != null) {
					word.setDataSource((MatchResult)null);
				}
				showWord(word, false);
			}
		}
	}


	@Override
	public void onTranslationReady(final ArticleLink link) {
		// Links into additional-info lists are stored in the same OPEN_PATH slot that refreshView
		// replays, and then WissenwertesActivity is started.
		if (activity.engine.getEngine().getAdditionalInfoLists().contains(link.listId)) {
			PendingAction.setPending(PendingAction.OPEN_PATH, link);
			Intent caldIntent = new Intent(activity, WissenwertesActivity.class);
			startActivity(caldIntent.putExtra("w", ProductInfo.PRODUCT));
			return;
		}

		Dictionary dictionary = getDictionary();
		WordItem target = dictionary.getWordItemByGlobalIndex(link.listId, link.entryId, false);
		if (LinkType.PATH.equals(link.type)) {
			openPath(link, dictionary);
			setupSearchTypeControls();
		} else if (LinkType.ARTICLE.equals(link.type) || LinkType.SCROLL.equals(link.type)) {
			//traverse
			if (SearchMode.HEADWORD.equals(searchType)) {
				setSearchText("");
				openPath(link, dictionary);
				setupSearchTypeControls();
				LinkedList<Integer> paths = dictionary.getPathsByGlobalIndex(link.listId, link.entryId);
                // The last element of the link's path is used as the row index; removeLast throws
                // NoSuchElementException on an empty list.
                int lastIndex = paths.removeLast();
                // The row is loaded through CaldWordTransformer, and the article is replaced only
                // on tablets.
                loadWordItem(lastIndex, true, true, LayoutUtils.isTablet(), new CaldWordTransformer(this, link));
			} else {
				showWord(target, false);
			}
		} else if (LinkType.SMART_NAVIGATE_ARTICLE.equals(link.type)) {
			if (SearchMode.HEADWORD.equals(searchType)) {
				openPath(link, dictionary);
				setupSearchTypeControls();
				LinkedList<Integer> paths = dictionary.getPathsByGlobalIndex(link.listId, link.entryId);
				int lastIndex = paths.removeLast();
				getWordItem(lastIndex, true, true, LayoutUtils.isTablet());
				return;
			}
		}

	}

	@Override
	protected boolean onKeyPressed(final int keyCode) {
		// Back is handled here only while nested and when the activity has no history navigation
		// of its own; the return value tells the caller whether the key was consumed.
		boolean intercepted = (keyCode == KeyEvent.KEYCODE_BACK
				&& navigationState != null
				&& navigationState.hasPath()
				&& !activity.hasHistoryNav());
		if (intercepted) {
			restorePreviousWord(true);
			showWordOfDay();
		}
		return intercepted;
	}


	@Override
	public boolean onWordMatched(WordItem wrd, final String s) {
		// Phones always accept a match. Tablets defer to the translation pane and reject the match
		// when there is none.
		return (!LayoutUtils.isTablet() ||
				activity.translationFragment != null && activity.translationFragment.onWordMatched(wrd, s));
	}

	@Override
	protected final void onBeforeSearch(final String text) {
		if (navigationState != null) {
			//rewind to top level
			if (navigationState.hasPath()) {
				int targetIdx = Integer.MIN_VALUE;
				NavigationState target = navigationState;

				// target is the same object as navigationState, so each pass pops one path level
				// and one queued word. targetIdx ends as the maximum index of the last word
				// dequeued.
				while (target.hasPath()) {
					target.popPath();
					WordItem prev = navigationState.dequeue().first;
					targetIdx = prev.getMaxIndex();
				}

				getDictionary().clearCurrentPath();
				setupSearchTypeControls();

				// The adapter is rebuilt only when that index names one of the engine's dictionary
				// lists.
				if (activity.engine.getEngine().getDictionaryLists().contains(targetIdx)) {
					recreateAdapter(getDictionary());
				}
			}
		}
	}


	public final void setSearchText(String text) {
		Settings2.setListName(activity, text);
		Settings2.saveSettings(activity);
		// The watcher is detached while the text is set, so the programmatic change does not start
		// a search.
		searchInput.removeTextChangedListener(textWatcher);
		searchInput.setText(text);
		updateClearButton(text);
		searchInput.addTextChangedListener(textWatcher);
		focusSearchField();
	}

	@Override
	protected void searchIfNotFound(String text) {
		Dictionary dictionary = getDictionary();
		dictionary.clearCurrentPath();

		int index = dictionary.findWordIndexByBranding(text);
		WordItem wordItem = null;
		// When the adapter has a selection, a copy of its row is preferred, provided the row
		// carries match data; otherwise the dictionary is asked by global index.
		if (getAdapter() != null && getAdapter() instanceof SelectableWordListAdapter) {
			SelectableWordListAdapter adapter = (SelectableWordListAdapter) getAdapter();
			if (adapter.hasSelection()) {
                WordItem word = adapter.fetchWord(index);
                wordItem = word.hasDataSource() ? word.copy() : null;
			}
		}
		if (wordItem == null) {
			wordItem = dictionary.getWordItemByGlobalIndex(dictionary.getCurrentEngineIndex(), index, false);
		}

		// Applies only at the top level: a cached item is entered as a new level at row 0, and any
		// other valid item is shown without updating the list.
		if (WordItem.isValid(wordItem) && !navigationState.hasPath()) {
			if (wordItem.isCached()) {
				AppUtils.hideKeyboard(searchInput);
				resolveWordItem(wordItem, 0);
			} else {
				showWord(wordItem, true);
			}
		} else {
			AppUtils.hideKeyboard(searchInput);
		}
	}

	@Override
	protected final boolean initSettings() {
		Dictionary dictionary = getDictionary();
		LinkedList<Integer> path = dictionary.getCurrentPath();
		int listner = 0;
		WordItem target = null;
		// A stored path is cleared and the product reapplied; in headword mode its first id names
		// the item to reopen. The pending code is taken and then stored again, so it stays
		// available.
		if (path != null && path.size() > 0) {
			dictionary.clearCurrentPath();
			applyProduct(LaunchApplication.getCurrentProduct());
			if (SearchMode.HEADWORD.equals(searchType)) {
				target = dictionary.getWordItemByGlobalIndex(dictionary.getCurrentEngineIndex(), path.getFirst().intValue(), false);
				listner = Settings2.takePendingCode();
				Settings2.setPendingCode(listner);
			}
		}
		// The base registration runs before the restored item is entered, and navigationState must
		// exist by the time it is cleared.
		boolean result = super.initSettings();
		if (target != null) {
			navigationState.clear();
			resolveWordItem(target, listner);
		}
		return result;
	}

	@Override
	protected final int getLayoutId() {
		if(LayoutUtils.isTablet()) {
			// The layout is looked up by name at runtime; getIdentifier returns 0 when no such
			// layout exists, and inflation then fails.
			return getResources().getIdentifier("cald_words_view_dictionary_tablet", "layout", getActivity().getPackageName());
		}else {
			return getResources().getIdentifier("cald_words_view_dictionary", "layout", getActivity().getPackageName());
		}
	}

	@Override
	protected ItemClickHandler createTabListener() {
		return new CaldItemClickListener(this);
	}

	@Override
	protected final boolean canShowHint() {
		// Hints are allowed only where the base class allows them, and then only in full-text mode
		// or at the top level.
		return super.canShowHint() && (SearchMode.FULLTEXT.equals(searchType) || navigationState == null ||
				!navigationState.hasPath());
	}

	@Override
	protected boolean isSuggestionsEnabled() {
		return false;
	}

	@Override
	protected final boolean isSearchBarVisible() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		this.searchView = view.findViewById(getResources().getIdentifier("search_view", "id", getActivity().getPackageName()));

		this.breadCrumbsView = view.findViewById(getResources().getIdentifier("bread_crumbs_view", "id", getActivity().getPackageName()));
		// The breadcrumb bar stays hidden until renderBreadCrumbs finds a path.
		breadCrumbsView.setVisibility(View.GONE);

		breadCrumbsClickable = view.findViewById(getResources().getIdentifier("bread_crumbs_view_clickable", "id", getActivity().getPackageName()));
		breadCrumbsClickable.setOnClickListener(new CaldClickListener(this));
		breadCrumbsText = (TextView) view.findViewById(getResources().getIdentifier("bread_crumbs_text", "id", getActivity().getPackageName()));
		FontManager.applyFontToView(breadCrumbsText);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		ActionBarActivity host = (ActionBarActivity) getActivity();
		if (host != null && host.getSupportActionBar() != null) {
			// Runs after the base onResume, so this title overrides the one refreshActivity sets,
			// and any subtitle is cleared.
			host.getSupportActionBar().setTitle(ResourceUtils.getStringValue("words_activity_title"));
			host.getSupportActionBar().setSubtitle(null);
		}
	}

}
