package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.persistent.FolderDialogLauncher;
import com.evrivo.branding.favourites.ImportFavouritesDialog;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultCallback;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCAddingCardsActivity;
import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;
import com.evrivo.translation.TranslationView;
import com.evrivo.translation.block.TagDirection;
import com.evrivo.widget.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The article pane: shows the translation of the word its arguments carry. */
public class TranslationFragment extends Fragment implements ResultCallback {

	public ActionBarActivity activity;
	public WordLookupController catalog;
	public Bundle arguments;
	public TranslationView translator;
	TranslationView popupTranslator;
	final Handler handler = new Handler();
	boolean idle = true;
	boolean optionsLocked;
	boolean popupOpen;
	boolean menuPending;
	boolean pendingRestore;
	boolean hostIsTranslation;
	boolean isTablet;
	View rootView;
	View loadingView;
	View popupView;
	View demoView;
	View promoView;
	WebView webView;
	WordTabsController wordTabs;
	TranslationHost translationHost;
	Pair<Integer, Integer> voiceRange;
	Pair<Integer, Integer> morphoRange;
	android.database.ContentObserver resolverObserver;
	private WordItemUriObserver wordObserver;
	FavoritesTable favoritesStore;
	NavigationActionBar handheldToolbar;
	SearchActionBarHolder findBar;
	TabletToolbar tabletToolbar;
	BottomToolbar bottomToolbar;
	WordItem currentArticle;

	/** The word of the day: the entry of the current list picked by the date. */
	static WordItem wordOfDay() {
		Dictionary dictionary = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
		int count = dictionary.getResultCount();
		int day = (int) (System.currentTimeMillis() / 86400000L);
		return count > 0 ? dictionary.findWordItem(null, day % count, false) : null;
	}

	/** A result the words did not take (a purchase, a restore) may change what the article shows: it reloads. */
	public static void forwardActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
		if (fragment instanceof TranslationFragment) {
			((TranslationFragment) fragment).refresh();
		}
	}

	/** The loaded word becomes the current article. */
	static void applyWordItem(TranslationFragment fragment, WordItem word) {
		fragment.currentArticle = word;
		fragment.setDemoVisibility(LaunchApplication.isDemoMode() && word.isLocked() ? View.VISIBLE : View.GONE);
		fragment.updateFavoritesIcon();
		if (fragment.hostIsTranslation) {
			fragment.activity.supportInvalidateOptionsMenu();
		}
	}

	static void clearContent(TranslationFragment fragment) {
		fragment.setDemoVisibility(View.GONE);
		fragment.loadingView.setVisibility(View.GONE);
	}

	static void resetPopup(TranslationFragment fragment) {
		fragment.resetPopup();
	}

	/** Shows a popup article over the main one; a null word closes the popup. */
	static void showPopup(TranslationFragment fragment, WordItem word, String header, String html) {
		if (word == null || fragment.popupView == null) {
			fragment.resetPopup();
			return;
		}
		TextView title = (TextView) fragment.popupView.findViewById(R.id.header);
		if (title != null) {
			title.setText(header);
		}
		fragment.popupView.setVisibility(View.VISIBLE);
		fragment.popupOpen = true;
		fragment.popupTranslator.setCurrentWord(word);
		fragment.popupTranslator.showHtml(html);
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		activity = (ActionBarActivity) act;
		catalog = LaunchApplication.getInstance().getSessionFor(act);
		isTablet = LayoutUtils.isTablet();
		hostIsTranslation = isTranslationActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (arguments == null) {
			arguments = savedInstanceState != null ? savedInstanceState.getBundle("arguments") : getArguments();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.translation_view, container, false);
		webView = (WebView) rootView.findViewById(R.id.web);
		loadingView = rootView.findViewById(R.id.loading);
		popupView = rootView.findViewById(R.id.popup);
		demoView = rootView.findViewById(R.id.demo);
		promoView = rootView.findViewById(R.id.promo);
		setDemoVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUp();
	}

	/** Builds the translators and the toolbars, then shows the word of the arguments. */
	void setUp() {
		favoritesStore = catalog.getPersistentHistory();
		translator = createTranslator();
		translator.initWebView();
		translator.setListener(new WordLoadListener(this));
		android.webkit.WebView popupWeb = popupView == null ? null : (android.webkit.WebView) popupView.findViewById(R.id.popup_web);
		popupTranslator = popupWeb == null ? new StubTranslationHandler(this, activity, catalog, webView)
				: new StubTranslationHandler(this, activity, catalog, popupWeb);
		if (popupWeb != null) {
			popupTranslator.initWebView();
		}
		View tabs = rootView.findViewById(R.id.tabs);
		if (tabs instanceof HorizontalScrollView) {
			wordTabs = new WordTabsController(activity, (HorizontalScrollView) tabs, new WordSelectionListener(this));
		}
		if (hostIsTranslation) {
			createHandheldToolbar();
		}
		View tabletRoot = rootView.findViewById(R.id.toolbar_tablet);
		if (tabletToolbar == null && tabletRoot != null) {
			tabletToolbar = createToolbar(tabletRoot, webView);
		}
		View bottomRoot = rootView.findViewById(R.id.toolbar_handheld_bottom);
		if (bottomRoot != null && bottomRoot.findViewById(R.id.morpho) != null) {
			bottomToolbar = new BottomToolbar(activity, bottomRoot, new OptionsMenuClickListener(this));
		}
		registerListeners();
		applyTheme();
		if (arguments != null && arguments.containsKey("item")) {
			loadFromBundle(arguments);
		}
	}

	/** The find bar and the back/forward bar of the article history in the action bar of the article screen. */
	final void createHandheldToolbar() {
		findBar = new SearchActionBarHolder(activity, webView, new HistoryNavigationListener(this), new WordTitleProvider(this), !isTablet);
		handheldToolbar = findBar.historyBar;
		activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		findBar.attachToActionBar();
		handheldToolbar.setNavigationVisible(false, false);
	}

	final void registerListeners() {
		if (webView != null) {
			webView.setOnTouchListener(null);
		}
		if (loadingView != null) {
			loadingView.setOnClickListener(new NoOpClickListener(this));
		}
		if (demoView != null) {
			demoView.setOnClickListener(new ActivityOpenClickListener(this));
		}
		if (promoView != null) {
			promoView.setOnClickListener(new ActionOpenClickListener(this));
		}
		if (popupView != null) {
			View close = popupView.findViewById(R.id.close);
			if (close != null) {
				close.setOnClickListener(new ClearSearchClickListener(this));
			}
		}
	}

	protected TabletToolbar createToolbar(View root, WebView view) {
		return new TabletToolbar(activity, root, view, new ActionBarMenuClickListener(this), new WordTitleProvider(this));
	}

	protected TranslationView createTranslator() {
		return new TranslationViewCallback(this, activity, catalog, webView);
	}

	protected void applyTheme() {
		if (BrandSpecs.getInstance().getThemeOverride() != null && webView != null) {
			BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, webView);
		}
	}

	protected void setDemoVisibility(int visible) {
		if (demoView != null) {
			demoView.setVisibility(visible);
		}
		if (promoView != null) {
			promoView.setVisibility(LaunchApplication.isDemoMode() ? visible : View.GONE);
		}
	}

	/** The word item an article link leads to; path is the hierarchy path of the entry in its list. */
	protected WordItem buildWordItem(ArticleLink link, Dictionary dictionary, LinkedList<Integer> path) {
		int index = path.removeLast();
		WordItem item = dictionary.getWordItemByPath(link.listId, path, index);
		if (link.label != null && link.label.length() > 0) {
			item.withPhonetic(link.label);
		}
		return item;
	}

	/** Shows the word (or the list of words) a bundle made by DictionaryUtils carries. */
	@SuppressWarnings("unchecked")
	public final void loadFromBundle(Bundle bundle) {
		arguments = bundle;
		if (translator == null || bundle == null) {
			return;
		}
		LinkedList<WordItem> items = (LinkedList<WordItem>) bundle.getSerializable("items");
		if (wordTabs != null) {
			WordTabsController.access$3200(wordTabs, items);
			WordTabsController.resetWordTabs(wordTabs);
		}
		WordItem item = (WordItem) bundle.getSerializable("item");
		if (item != null) {
			displayWord(item);
		}
	}

	/** Starts the translation of the word into this pane. */
	public final void displayWord(WordItem item) {
		resetPopup();
		setDemoVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		catalog.lookUpWord(item, translator);
	}

	public final WordItem getCurrentWord() {
		return translator == null ? null : translator.getCurrentWord();
	}

	/** The current word, or the word of the arguments before the article has loaded. */
	final WordItem resolveCurrentItem() {
		WordItem word = getCurrentWord();
		if (word == null && arguments != null) {
			word = (WordItem) arguments.getSerializable("item");
		}
		return word;
	}

	public final void clearContent() {
		arguments = null;
		currentArticle = null;
		voiceRange = null;
		morphoRange = null;
		resetPopup();
		if (translator != null) {
			translator.setCurrentWord(null);
			translator.reloadPage();
		}
		if (wordTabs != null) {
			wordTabs.reset();
		}
		clearContent(this);
		updateFavoritesIcon();
	}

	final void resetState() {
		if (translator != null) {
			translator.clearHistory();
		}
		clearContent();
	}

	final void resetPopup() {
		if (popupView != null) {
			popupView.setVisibility(View.GONE);
		}
		popupOpen = false;
	}

	/** Hides the article page while the pane shows nothing to read, shows it again for an article. */
	final void setWebViewVisible(boolean hidden) {
		if (webView != null) {
			webView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		}
	}

	final void onDictionaryChanged(Dictionary dictionary) {
		if (bottomToolbar != null) {
			bottomToolbar.refreshVisibility();
		}
	}

	/** Reloads the current article, e.g. after a purchase changed what it may show. */
	public final void refresh() {
		if (arguments != null && arguments.containsKey("item")) {
			loadFromBundle(arguments);
		}
		activity.supportInvalidateOptionsMenu();
	}

	/** Swiping leads to the neighbours of the word unless the article forbids it. */
	final boolean isSwipeEnabled() {
		WordItem word = getCurrentWord();
		return word != null && word.getBuffer().canSwipe();
	}

	final void setCurrentWord(WordItem word) {
		translator.setCurrentWord(word);
		currentArticle = word;
	}

	/** True while an article (not the empty page) is shown. */
	final boolean isArticleShown() {
		return currentArticle != null && webView != null && webView.getVisibility() == View.VISIBLE;
	}

	/** The find bar of the article: the tablet toolbar's, else the one in the action bar. */
	final SearchBar findOnPageBar() {
		return tabletToolbar != null ? tabletToolbar.searchBar : findBar != null ? findBar.searchBar : null;
	}

	final boolean isToolbarVisible() {
		return findOnPageBar() != null && findOnPageBar().isSearchVisible();
	}

	/** Locks the buttons while an article loads; false when no toolbar took it. */
	final boolean setSuspended(boolean suspended) {
		boolean handled = false;
		if (translator != null) {
			translator.setTouchEnabled(suspended);
		}
		if (findBar != null) {
			findBar.setExpanded(suspended);
		}
		if (tabletToolbar != null) {
			tabletToolbar.setButtonsBlocked(suspended);
			handled = true;
		}
		if (bottomToolbar != null) {
			bottomToolbar.setButtonsBlocked(suspended);
			handled = true;
		}
		return handled;
	}

	final void applyIdleState() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		activity.supportInvalidateOptionsMenu();
	}

	final void stopPlayback() {
		if (translator != null) {
			translator.resetRecorder();
		}
	}

	final void updateHideBlockFlag() {
		boolean blocksHidden = Settings2.getHideMode() == TagDirection.Close;
		if (tabletToolbar != null) {
			tabletToolbar.setHideIcon(blocksHidden);
		}
		if (bottomToolbar != null) {
			bottomToolbar.setHideIcon(blocksHidden);
		}
	}

	private void updateFavoritesIcon() {
		WordItem word = currentArticle;
		boolean inFavorites = word != null && favoritesStore != null && favoritesStore.existsItem(word);
		if (tabletToolbar != null) {
			tabletToolbar.setFavoritesIcon(!inFavorites);
		}
		if (bottomToolbar != null) {
			bottomToolbar.setFavoritesIcon(!inFavorites);
		}
		ToolbarPanel toolbar = tabletToolbar != null ? tabletToolbar : bottomToolbar;
		if (toolbar != null && word != null) {
			toolbar.setFlashcardIcon(!catalog.getFlashcardEngine().hasCard(word, CardBoxType.ONE_CARD_FOR_ARTICLE));
			SpellStatistics statistics = new SpellStatistics(activity).open();
			toolbar.setSpellingIcon(!statistics.isSelected(word));
			statistics.close();
		}
	}

	/** A message of the article's script: it names a link to open. */
	final void handleAction(JSONObject json) {
		int listId = json.optInt("listId", -1);
		int entryId = json.optInt("entryId", -1);
		if (listId >= 0 && entryId >= 0) {
			onTranslationReady(new ArticleLink(LinkType.ARTICLE, listId, entryId, json.optString("label", null)));
		}
	}

	public final boolean togglePopup() {
		if (findOnPageBar() != null) {
			findOnPageBar().setSearchOpen(!isToolbarVisible());
			return true;
		}
		return false;
	}

	public final boolean handleBackKey(int keyCode) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (popupOpen) {
			resetPopup();
			return true;
		}
		if (isToolbarVisible()) {
			findOnPageBar().setSearchOpen(false);
			return true;
		}
		return false;
	}

	public final void setHost(TranslationHost host) {
		translationHost = host;
	}

	public final void setLoading(boolean loading) {
		if (loadingView != null) {
			loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	boolean isTranslationActivity() {
		return activity instanceof TranslationActivity;
	}

	@Override
	public boolean isActive() {
		return !idle;
	}

	@Override
	public boolean onWordMatched(WordItem item, String text) {
		return item != null;
	}

	/** An article link: its word is shown in this pane. */
	@Override
	public void onTranslationReady(ArticleLink link) {
		Dictionary dictionary = catalog.selectDictionary(link.listId).pushPathElement(-1);
		LinkedList<Integer> path = dictionary.getPathsByGlobalIndex(link.listId, link.entryId);
		if (path.isEmpty()) {
			return;
		}
		WordItem item = buildWordItem(link, dictionary, path);
		Bundle extras = new Bundle();
		if (arguments != null && arguments.containsKey("flags")) {
			extras.putBundle("flags", arguments.getBundle("flags"));
		}
		loadFromBundle(DictionaryUtils.createItemBundle(item, extras));
	}

	@Override
	public void onWordFound(WordItem item) {
		displayWord(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		idle = false;
		if (hostIsTranslation) {
			catalog.setTranslationView(translator);
			catalog.setListener(this);
		}
		if (pendingRestore) {
			pendingRestore = false;
			refresh();
		}
		if (wordObserver == null) {
			wordObserver = new WordItemUriObserver(this, handler);
			activity.getContentResolver().registerContentObserver(favoritesStore.contentUri, true, wordObserver);
		}
	}

	@Override
	public void onPause() {
		idle = true;
		stopPlayback();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (arguments != null) {
			outState.putBundle("arguments", arguments);
		}
	}

	@Override
	public void onDestroy() {
		optionsLocked = true;
		if (wordObserver != null) {
			activity.getContentResolver().unregisterContentObserver(wordObserver);
		}
		if (resolverObserver != null) {
			activity.getContentResolver().unregisterContentObserver(resolverObserver);
		}
		if (catalog.getTranslationView() == translator) {
			catalog.setTranslationView(null);
		}
		if (catalog.getListener() == this) {
			catalog.setListener((ResultCallback) null);
		}
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (hostIsTranslation) {
			inflater.inflate(R.menu.back_forward, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		boolean canBack = translator != null && translator.canGoBack();
		boolean canForward = translator != null && translator.canGoForward();
		if (handheldToolbar != null) {
			handheldToolbar.setNavigationVisible(canBack, canForward);
		}
		MenuItem back = menu.findItem(R.id.back);
		if (back != null) {
			back.setVisible(canBack);
		}
		MenuItem forward = menu.findItem(R.id.forward);
		if (forward != null) {
			forward.setVisible(canForward);
		}
		MenuItem morpho = menu.findItem(R.id.morpho);
		if (morpho != null) {
			morpho.setVisible(menuPending || morphoRange != null);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.back) {
			translator.goBack();
		} else if (id == R.id.forward) {
			translator.goForward();
		} else if (id == R.id.voice) {
			if (voiceRange == null) {
				return false;
			}
			catalog.playSound(voiceRange.first, voiceRange.second);
		} else if (id == R.id.morpho) {
			WordItem word = resolveCurrentItem();
			if (morphoRange != null) {
				onTranslationReady(new ArticleLink(LinkType.ARTICLE, morphoRange.first, morphoRange.second, null));
			} else if (word != null && BrandSpecs.getInstance().canTranslate(word, catalog)) {
				startActivity(new Intent(activity, translationHost != null ? translationHost.getMorphoActivityClass() : TranslationMorphoActivity.class)
						.putExtra("item", word).putExtra("as", ResultMode.MORPHO));
			} else {
				return false;
			}
		} else if (id == R.id.hideblock) {
			if (Settings2.setBlocksHidden(Settings2.getHideMode() != TagDirection.Close)) {
				translator.hideBlocks();
			} else {
				translator.showBlocks();
			}
			updateHideBlockFlag();
		} else if (id == R.id.switchblock) {
			translator.switchBlocks(null);
		} else if (id == R.id.favorites) {
			if (resolveCurrentItem() == null) {
				return false;
			}
			if (BrandSpecs.getInstance().isLocked()) {
				new ImportFavouritesDialog(activity, new BrandingCallback(this)).show();
			} else {
				FolderDialogLauncher.show(activity, favoritesStore, resolveCurrentItem(), BrandSpecs.getInstance().getStartIndex());
			}
		} else if (id == R.id.add_or_remove_flashcard) {
			WordItem word = resolveCurrentItem();
			if (word == null) {
				return false;
			}
			FlashCardDeck deck = catalog.getFlashcardEngine();
			List<FlashCardLinkBlock> links = translator.getCallback() == null ? new ArrayList<FlashCardLinkBlock>() : translator.getCallback().getFlashCardsLinks();
			if (!links.isEmpty()) {
				CardBox box = deck.findCard(word, CardBoxType.MANY_CARDS_FOR_ARTICLE);
				deck.selectedCard = box != null ? box : CardBox.manyCardsBox(word, links);
				startActivity(new Intent(activity, FCAddingCardsActivity.class));
				return true;
			}
			CardBox box = deck.findCard(word, CardBoxType.ONE_CARD_FOR_ARTICLE);
			if (box == null) {
				deck.addCard(CardBox.oneCardBox(word));
			} else {
				deck.removeById(box.getLocalId());
			}
			deck.save();
			updateFavoritesIcon();
		} else if (id == R.id.add_or_remove_spelling) {
			WordItem word = resolveCurrentItem();
			if (word == null) {
				return false;
			}
			SpellStatistics statistics = new SpellStatistics(activity).open();
			if (statistics.containsWord(word)) {
				statistics.toggleSelected(word);
			} else {
				statistics.recordAnswer(word, false, true);
			}
			statistics.close();
			updateFavoritesIcon();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
