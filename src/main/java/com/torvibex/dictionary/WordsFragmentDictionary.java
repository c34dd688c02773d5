package com.torvibex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.GridListener;
import com.evrivo.core.SearchType;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.ScrollHandler;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsFragment;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;
import com.evrivo.wrappers.engine.WordList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/** The word list of a dictionary product: headwords of the current list, a search field and the other search types. */
public class WordsFragmentDictionary extends WordsFragment implements LoadCallback, GridListener {

	public EditText searchInput;
	public SearchMode searchType = SearchMode.HEADWORD;
	protected ImageView searchButton;
	protected View clearButton;
	protected View searchTypeView;
	protected View methodContainer;
	protected List<SearchMode> availableTypes;
	protected Collection<InputHandler> inputHandlers;
	protected TextWatcher textWatcher;
	protected DelayedSearch delayedSearch;
	public View progressView;
	public View emptyView;
	protected String lastQuery = "";
	protected boolean didYouMean;
	ListPopupWindow resultsLoader;
	AlertDialog penPad;
	private Runnable pendingTask;

	protected static boolean containsWildcard(String text) {
		return hasWildcards(text);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.words_view_dictionary;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		searchInput = (EditText) view.findViewById(R.id.input);
		View searchView = view.findViewById(R.id.search_view);
		if (searchInput == null && searchView instanceof ViewGroup) {
			inflater.inflate(R.layout.search_bar, (ViewGroup) searchView, true);
			searchInput = (EditText) searchView.findViewById(R.id.input);
		}
		searchButton = (ImageView) view.findViewById(R.id.search_button);
		clearButton = view.findViewById(R.id.clearwords);
		searchTypeView = view.findViewById(R.id.search_type);
		methodContainer = view.findViewById(R.id.search_mode);
		progressView = view.findViewById(R.id.progress);
		emptyView = view.findViewById(R.id.empty);
		if (emptyView != null) {
			emptyView.setOnClickListener(new NoOpClickListener2(this));
		}
		if (clearButton != null) {
			clearButton.setOnClickListener(new ClearQueryClickListener(this));
		}
		textWatcher = new SearchTextWatcher2(this);
		searchInput.addTextChangedListener(textWatcher);
		setupInputListeners();
		return view;
	}

	@Override
	protected boolean initSettings() {
		boolean result = super.initSettings();
		resultList.setItemClickListener(createTabListener());
		ScrollHandler scrollHandler = createResultsListener();
		if (scrollHandler != null) {
			resultList.setScrollListener(scrollHandler);
		}
		setupSearchTypes();
		loadContent();
		String query = Settings2.getListName(activity);
		query = query == null ? "" : query;
		searchInput.removeTextChangedListener(textWatcher);
		searchInput.setText(query);
		searchInput.setSelection(searchInput.length());
		searchInput.addTextChangedListener(textWatcher);
		updateClearButton(query);
		setQueryText(query, false);
		if (SettingsFragment.isKeyboardEnabled()) {
			AppUtils.showKeyboard(searchInput);
		}
		return result;
	}

	@Override
	protected void loadContent() {
		Dictionary dictionary = getDictionary();
		resultList.setAdapter(createFullTextAdapter(activity, dictionary));
		showSearchResults();
	}

	public Dictionary getDictionary() {
		return activity.engine.getEngine().getMainDictionary();
	}

	public final DictionaryManager getDictionaryData() {
		return activity.engine.getEngine();
	}

	public final TranslationFragment getTranslationFragment() {
		return activity.translationFragment;
	}

	/** The adapter of the word list itself. */
	protected SizedListAdapter createFullTextAdapter(ActionBarActivity host, Dictionary dictionary) {
		return new DictionaryWordsAdapter(this, host, dictionary, dictionary.getCurrentEngineIndex(),
				dictionary.getResultCount(), isSearchBarVisible());
	}

	/** The adapter of the results of a search. */
	protected SizedListAdapter createHeadwordAdapter(Dictionary dictionary) {
		return new DictionarySearchAdapter(this, activity, dictionary, dictionary.getCurrentEngineIndex(),
				dictionary.getResultCount(), isSuggestionsEnabled());
	}

	protected ItemClickHandler createTabListener() {
		return new ItemClickListener(this);
	}

	/** The scroll listener of the list: scrolling hides the keyboard. */
	protected ScrollHandler createResultsListener() {
		return new KeyboardScrollHandler(this);
	}

	protected boolean canShowHint() {
		return searchInput != null && searchInput.length() == 0;
	}

	protected boolean isSuggestionsEnabled() {
		return true;
	}

	protected boolean isSearchBarVisible() {
		return true;
	}

	protected void setupInputListeners() {
		searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
	}

	/** The search types of the product and the button that switches them. */
	protected void setupSearchTypes() {
		Dictionary2 product = LaunchApplication.getCurrentProduct();
		availableTypes = new ArrayList<SearchMode>(BrandSpecs.getInstance().getSearchModes(activity));
		VoiceInputHandler.probeSpeechRecognizer(activity);
		inputHandlers = BrandSpecs.getInstance().createWordsBehaviors(activity, activity.engine, this);
		if (searchButton != null) {
			searchButton.setOnClickListener(new DictionaryClickListener(this, availableTypes.size() == 2, product,
					new LinkedList<SearchMode>(availableTypes)));
		}
		applyProduct(product);
	}

	/** Restores the search type saved for the product. */
	protected final void applyProduct(Dictionary2 product) {
		SearchMode saved = Settings2.getListState(activity);
		searchType = saved != null && (availableTypes == null || availableTypes.contains(saved)) ? saved : SearchMode.HEADWORD;
		updateSearchUi(product);
	}

	protected void updateSearchUi(Dictionary2 product) {
		if (searchTypeView != null) {
			searchTypeView.setVisibility(availableTypes != null && availableTypes.size() > 1 ? View.VISIBLE : View.GONE);
		}
		if (methodContainer != null) {
			methodContainer.setVisibility(availableTypes != null && !availableTypes.isEmpty() ? View.VISIBLE : View.GONE);
		}
		updateSearchHint();
	}

	protected void updateSearchHint() {
		if (searchButton != null && searchType.iconRes > 0) {
			searchButton.setImageResource(searchType.iconRes);
		}
		searchInput.setHint(BrandSpecs.getInstance().getSearchHint(getResources(), searchType));
	}

	protected void setSearchType(SearchMode type) {
		searchType = type;
		Settings2.setListState(activity, type);
		Settings2.saveSettings(activity);
		updateSearchHint();
		if (searchInput != null) {
			setQueryText(searchInput.getText(), false);
		}
	}

	/** Two search types: the button switches to the other one. */
	protected void onSearchTypeToggled(Dictionary2 product) {
		int index = availableTypes.indexOf(searchType);
		setSearchType(availableTypes.get((index + 1) % availableTypes.size()));
		updateSearchUi(product);
	}

	/** More search types: the button opens a list of them, followed by the input methods available now. */
	final ListPopupWindow createHistoryLoader(LinkedList<SearchMode> types, Dictionary2 product) {
		types = new LinkedList<SearchMode>(types);
		for (InputHandler input : inputHandlers) {
			if (input.isAvailable()) {
				types.add(input.getSearchType());
			}
		}
		List<String> titles = new ArrayList<String>(types.size());
		for (SearchMode type : types) {
			titles.add(getString(type.titleRes));
		}
		ListPopupWindow popup = new ListPopupWindow(activity);
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		popup.setAnchorView(searchButton);
		popup.setModal(true);
		popup.setOnItemClickListener(new SearchTypeItemListener(types, new DictionaryFilterListener(this, product, types)));
		popup.show();
		return popup;
	}

	final void showDictionaryFilter(SearchMode type, Dictionary2 product, Collection<SearchMode> types) {
		if (resultsLoader != null) {
			resultsLoader.dismiss();
			resultsLoader = null;
		}
		for (InputHandler input : inputHandlers) {
			if (input.getSearchType() == type) {
				input.activate();
				return;
			}
		}
		setSearchType(type);
		updateSearchUi(product);
	}

	protected final void hideTabs() {
		if (methodContainer != null) {
			methodContainer.setVisibility(View.GONE);
		}
	}

	/** The text of the search field changed: the list follows it. */
	final void lookupWord(String text, boolean fromCode) {
		setQueryText(text, fromCode);
	}

	final boolean isSameQuery(String text) {
		return text.trim().equals(lastQuery) && lastQuery.length() > 0;
	}

	/** The typed text belongs to the other direction: the list switches to it. */
	final void applyEngineIndex(int listIndex) {
		activity.session.selectItem(listIndex);
		resultList.setAdapter(createFullTextAdapter(activity, getDictionary()));
		refreshActivity();
	}

	final void updateClearButton(String text) {
		if (clearButton != null) {
			clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	/** Shows the word of the day above the list while the search field is empty. */
	final void refreshWordOfDay() {
		View view = getView() == null ? null : getView().findViewById(R.id.word_of_day);
		if (view instanceof TextView) {
			WordItem word = canShowHint() ? TranslationFragment.wordOfDay() : null;
			view.setVisibility(word == null ? View.GONE : View.VISIBLE);
			if (word != null) {
				((TextView) view).setText(word.getHeadword());
			}
		}
	}

	protected final void focusSearchField() {
		searchInput.requestFocus();
		searchInput.setSelection(searchInput.length());
	}

	protected void requestInputFocus() {
		if (searchInput != null && searchInput.getVisibility() == View.VISIBLE) {
			focusSearchField();
		}
	}

	protected void hideKeyboard() {
		AppUtils.hideKeyboard(searchInput);
	}

	public long getSearchTypeDelay(SearchMode type) {
		return type == SearchMode.HEADWORD ? 0 : 500;
	}

	@Override
	protected void setQueryText(CharSequence text, boolean fromCode) {
		cancelPendingWork();
		String query = text.toString().trim();
		Settings2.setListName(activity, query);
		Settings2.saveSettings(activity);
		if (didYouMean) {
			getDictionary().resetSearchState();
			didYouMean = false;
		}
		onBeforeSearch(query);
		if (searchType == SearchMode.HEADWORD && !containsWildcard(query)) {
			boolean listChanged = switchToResultsList();
			showSearchResults();
			searchHeadword(query, listChanged, Settings2.takePendingCode(), fromCode);
		} else if (query.length() == 0) {
			switchToResultsList();
			showSearchResults();
			lastQuery = query;
		} else {
			searchWithType(searchType == SearchMode.HEADWORD ? SearchMode.WILDCARD : searchType, query);
		}
	}

	/** Hook before every search. */
	protected void onBeforeSearch(String query) {
		if (resultsLoader != null) {
			resultsLoader.dismiss();
			resultsLoader = null;
		}
	}

	/** Puts the word list back in place of search results; true when it had to. */
	protected boolean switchToResultsList() {
		if (resultList.getAdapter() instanceof DictionaryWordsAdapter) {
			return false;
		}
		Dictionary dictionary = getDictionary();
		dictionary.resetSearchState();
		resultList.setAdapter(createFullTextAdapter(activity, dictionary));
		return true;
	}

	/** Scrolls the word list to the typed word; the article follows on a tablet or when asked for. */
	protected final void searchHeadword(String query, boolean listChanged, Integer pendingIndex, boolean open) {
		Dictionary dictionary = getDictionary();
		int index;
		if (pendingIndex != null) {
			index = pendingIndex.intValue();
		} else if (query.length() == 0) {
			index = listChanged ? 0 : -1;
		} else {
			index = tryDictionaryMatch(query, dictionary);
		}
		lastQuery = query;
		if (index < 0 || index >= resultList.getCount()) {
			return;
		}
		resultList.setSelection(index);
		if (pendingIndex != null || open) {
			getWordItem(index, true, true, false);
			selectWord((WordItem) resultList.getItemAt(index), false);
		} else if (activity.translationFragment != null && query.length() > 0) {
			getWordItem(index, true, true, true);
		}
	}

	/** The position of the text in the dictionary's list: the word itself or where it would stand. */
	protected final int tryDictionaryMatch(String text, Dictionary dictionary) {
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		int index = dictionary.findWordIndexByBranding(text);
		if (index < 0) {
			index = dictionary.findWordByText(text);
		}
		return index;
	}

	protected void selectWord(WordItem word, boolean searchTerm) {
		if (word != null && !searchTerm && !word.isCached()) {
			showWord(word, true);
		}
	}

	protected void searchWithType(SearchMode type, String query) {
		runSearch(type, query, null);
	}

	/** Searches after the delay of the type; onEmpty runs when nothing is found. */
	protected final void runSearch(SearchMode type, String query, Runnable onEmpty) {
		DelayedSearch search = new DelayedSearch(this, type, getDictionary().getCurrentEngineIndex(), query, onEmpty);
		scheduleTypedSearch(type, query, search);
		delayedSearch = search;
	}

	protected final void scheduleTypedSearch(SearchMode type, String query, Runnable task) {
		cancelPendingWork();
		lastQuery = query;
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
		pendingTask = task;
		handler.postDelayed(task, getSearchTypeDelay(type));
	}

	/** Runs the search of the current type at once. */
	public final void performSearch(String query) {
		delayedSearch = new DelayedSearch(this, searchType == SearchMode.HEADWORD ? SearchMode.WILDCARD : searchType,
				getDictionary().getCurrentEngineIndex(), query, null);
		delayedSearch.run();
	}

	protected final void cancelPendingWork() {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
			pendingTask = null;
		}
		if (delayedSearch != null) {
			delayedSearch.cancel();
			delayedSearch = null;
		}
	}

	/** A search ended; status 0 means its results are the current list. */
	final void onSearchFinished(DelayedSearch search, int status) {
		if (search != delayedSearch || getView() == null) {
			return;
		}
		delayedSearch = null;
		pendingTask = null;
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		Dictionary dictionary = getDictionary();
		if (status == 0 && dictionary.getResultCount() > 0) {
			showDictionaryResults(dictionary);
			showSearchResults();
			onDictionaryReady(search.text.length() > 0);
		} else if (search.onEmpty != null) {
			search.onEmpty.run();
		} else {
			showEmptyState(search.text);
		}
	}

	protected void showDictionaryResults(Dictionary dictionary) {
		resultList.setAdapter(createHeadwordAdapter(dictionary));
	}

	/** The results are shown: a tablet opens the first one. */
	protected void onDictionaryReady(boolean query) {
		if (query && activity.translationFragment != null && resultList.getCount() > 0) {
			getWordItem(0, false, true, true);
		}
	}

	public final boolean showFtsResults(String text, WordList list) {
		if (list == null || list.getCount() == 0) {
			return false;
		}
		Dictionary dictionary = getDictionary();
		if (dictionary.fullTextSearch(text) >= 0 && dictionary.getResultCount() > 0) {
			showDictionaryResults(dictionary);
			return true;
		}
		return false;
	}

	protected void showSearchResults() {
		resultList.getHostView().setVisibility(View.VISIBLE);
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	protected void showEmptyState(String query) {
		if (isSuggestionsEnabled() && query != null && showSpellingSuggestion(query, getDictionary())) {
			showSearchResults();
			return;
		}
		resultList.getHostView().setVisibility(View.GONE);
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
			if (emptyView instanceof TextView) {
				((TextView) emptyView).setText(BrandSpecs.getInstance().getNoMatchText(activity, searchType, query));
			}
		}
	}

	/** Lists the words spelt like the query; false when there are none. */
	protected final boolean showSpellingSuggestion(String query, Dictionary dictionary) {
		if (dictionary.spellingSearch(query) != 0 || dictionary.getResultCount() == 0) {
			return false;
		}
		SizedListAdapter adapter = createHeadwordAdapter(dictionary);
		adapter.setState(SearchType.SpellingSearch);
		resultList.setAdapter(adapter);
		didYouMean = true;
		return true;
	}

	/** Done on the keyboard: the article of the typed word opens. */
	protected void searchIfNotFound(String text) {
		Dictionary dictionary = getDictionary();
		int index = dictionary.findWordIndexInList(text.trim());
		if (index < 0) {
			index = tryDictionaryMatch(text.trim(), dictionary);
		}
		WordItem word = index >= 0 ? (WordItem) resultList.getItemAt(index) : null;
		AppUtils.hideKeyboard(searchInput);
		if (WordItem.isValid(word)) {
			resultList.setSelection(index);
			if (word.isCached()) {
				showCachedWord(word);
			} else {
				showWord(word, true);
			}
		}
	}

	public final void startQuery(String query) {
		setQueryText(query, true);
	}

	public final void startSearch(String query) {
		searchIfNotFound(query.trim());
	}

	final boolean isUnknownWord(String text) {
		return getDictionary().findWordIndexInList(text.trim()) < 0;
	}

	/** The article of a word of the list opens with the search it was found by. */
	protected WordItem configureWordSearch(WordItem word) {
		boolean search = searchType != SearchMode.HEADWORD || containsWildcard(lastQuery);
		word.getBuffer().setSearchType(search ? toArticleSearch(searchType) : com.evrivo.core.SearchMode.UNDEFINED);
		word.getBuffer().setShowRunningHeads(!search);
		word.getBuffer().setSwipeAllowed(!search);
		return word;
	}

	private static com.evrivo.core.SearchMode toArticleSearch(SearchMode type) {
		switch (type) {
			case FULLTEXT:
				return com.evrivo.core.SearchMode.FTS;
			case SIMILAR:
				return com.evrivo.core.SearchMode.SIMILAR;
			case ANAGRAM:
				return com.evrivo.core.SearchMode.ANAGRAM;
			default:
				return com.evrivo.core.SearchMode.WILDCARD;
		}
	}

	/** The words of the query to mark in the article, or null for none. */
	protected HashSet<String> getHighlightWords(WordItem word) {
		if (searchType != SearchMode.FULLTEXT || TextUtils.isEmpty(lastQuery)) {
			return null;
		}
		return getDictionary().collectWordForms(lastQuery, new HashSet<String>());
	}

	/** A category of the list: the list shows its entries. */
	final void showCachedWord(WordItem word) {
		Dictionary dictionary = getDictionary().setCurrentListIndex(word.getMaxIndex()).pushPathElement(word.getOffset());
		resultList.setAdapter(createFullTextAdapter(activity, dictionary));
		showSearchResults();
	}

	@Override
	protected void showWord(WordItem word, boolean noUpdateList) {
		if (!WordItem.isValid(word)) {
			return;
		}
		WordItem item = configureWordSearch(word.copy());
		HashSet<String> highlight = getHighlightWords(item);
		if (highlight != null) {
			item.setTags(highlight);
		}
		Bundle bundle = DictionaryUtils.createItemBundle(item);
		if (activity.translationFragment != null) {
			activity.translationFragment.loadFromBundle(bundle);
			if (!noUpdateList) {
				resultList.updateSelection(item);
			}
		} else {
			DictionaryUtils.startTranslation(activity, bundle);
		}
	}

	@Override
	protected void openWord(WordItem word, boolean replace) {
		onWordClicked(word, replace);
	}

	protected void onWordClicked(WordItem word, boolean replace) {
		super.openWord(word, replace);
	}

	/** A click on the list: a category opens, a word shows its article. */
	protected void onResultClick(SelectionContainer list, int position) {
		WordItem word = (WordItem) list.getItemAt(position);
		if (word == null) {
			return;
		}
		hideKeyboard();
		if (word.isCached()) {
			configureWordSearch(word);
			showCachedWord(word);
		} else {
			showWord(word, true);
			getWordItem(position, false, true, false);
		}
	}

	public void openWordItem(WordItem word) {
		showWord(word, true);
	}

	public final void prepareArticle(WordItem word) {
		configureWordSearch(word);
	}

	public final void openArticle(WordItem word) {
		showCachedWord(word);
	}

	public final void loadWordItem(WordItem word) {
		showWord(word, true);
	}

	public final void showMashTribPage(WordItem word) {
		showWord(word, true);
	}

	public final void selectPosition(int position) {
		getWordItem(position, false, true, false);
	}

	public final void selectSubword(int position) {
		getWordItem(position, false, true, false);
	}

	public final void showTranslation(String headword) {
		Dictionary dictionary = getDictionary();
		int index = tryDictionaryMatch(headword, dictionary);
		if (index >= 0) {
			showWord(dictionary.findWordItem(null, index, false), false);
		}
	}

	/** The menu's direction button: the list switches to the other direction. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.direction) {
			return super.onOptionsItemSelected(item);
		}
		Dictionary dictionary = getDictionary();
		if (dictionary.switchCurrentDirection()) {
			applyEngineIndex(dictionary.getCurrentEngineIndex());
			activity.supportInvalidateOptionsMenu();
		}
		return true;
	}

	/** The recogniser's answer to the voice input (request 1): its best guess goes into the search field. */
	@Override
	boolean handleActivityResult(ActionBarActivity host, int requestCode, int resultCode, Intent data) {
		List<String> spoken = requestCode == 1 && resultCode == Activity.RESULT_OK && data != null
				? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
		if (spoken == null || spoken.isEmpty()) {
			return super.handleActivityResult(host, requestCode, resultCode, data);
		}
		searchInput.setText(spoken.get(0));
		return true;
	}

	/** The handwriting data is ready: the pen pad opens for the list's language. */
	@Override
	public void onLoaded() {
		PenPadView pad = new PenPadView(activity, this);
		penPad = new AlertDialog.Builder(activity).setView(pad).setNeutralButton(R.string.penreader_clear, null).show();
		penPad.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new PenClearClickListener(pad));
	}

	@Override
	public void onFailed() {
		Dialogs.showMessage(activity, getString(R.string.penreader_unavailable));
	}

	/** The recogniser tells that the direction of the list changed: the pad closes. */
	@Override
	public void release() {
		if (penPad != null) {
			penPad.dismiss();
		}
	}

	/** A tap on the pad goes to the word list. */
	@Override
	public void onTouch(MotionEvent event) {
		resultList.getHostView().dispatchTouchEvent(event);
	}

	@Override
	protected boolean onKeyPressed(int keyCode) {
		if (resultsLoader != null && resultsLoader.isShowing()) {
			resultsLoader.dismiss();
			resultsLoader = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean isActive() {
		return isResumed();
	}

	/** A link of an article: its word opens; a path link shows its place in the list. */
	@Override
	public void onTranslationReady(ArticleLink link) {
		Dictionary dictionary = getDictionary();
		LinkedList<Integer> path = dictionary.getPathsByGlobalIndex(link.listId, link.entryId);
		if (path.isEmpty()) {
			return;
		}
		int index = path.getLast();
		WordItem word = dictionary.getWordItemByGlobalIndex(link.listId, link.entryId, false);
		if (!TextUtils.isEmpty(link.label)) {
			word.withPhonetic(link.label);
		}
		if (link.listId == dictionary.getCurrentEngineIndex() && resultList.getAdapter() instanceof DictionaryWordsAdapter) {
			resultList.setSelection(index);
		}
		if (link.type != LinkType.PATH) {
			showWord(word, false);
		}
	}

	@Override
	public void onWordFound(WordItem word) {
		if (resultList.getAdapter() instanceof DictionaryWordsAdapter && getDictionary().getCurrentEngineIndex() == word.getMaxIndex()) {
			resultList.setSelection(word.getOffset());
		}
	}

	@Override
	public void onPause() {
		cancelPendingWork();
		if (resultsLoader != null) {
			resultsLoader.dismiss();
			resultsLoader = null;
		}
		super.onPause();
	}

}
