/*
 * Shows the saved favorites as a sortable list of nested folders, with a translation pane beside
 * it on tablets. onStart opens the FavoritesTable and reloadList builds a cursor adapter for the
 * current folder path and the sort order stored in settings, and onStop closes both again.
 * folderPath records each open folder together with the list state of the level it was opened
 * from, so openFolder pushes, navigateUp pops and restores the scroll position, and the breadcrumb
 * bar shows the innermost folder. A content observer and a folder-created broadcast receiver are
 * registered in onResume and removed in onPause, and updateEmptyView rebuilds the menu whenever
 * the list contents change.
 */
package com.torvibex.dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.export.FavoritesExporter;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.dialog.cambridge.CambridgeFCDialog;
import com.evrivo.branding.dialog.cambridge.DialogButton;
import com.evrivo.branding.dialog.cambridge.DialogButtonListener;
import com.evrivo.branding.dialog.cambridge.DialogType;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EngineState;
import com.evrivo.core.ResultCallback;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.CursorWordAdapter;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.ItemLongClickHandler;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.persistent.AddFolderDialog;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.ItemSyncTask;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.translation.ArticleLink;

public class FavoritesActivity extends ActionBarActivity implements
		DialogButtonListener, ResultCallback {

	/**
	 * Reads the stored ordinal under "favorites_order", passing -1 when nothing was saved, and
	 * lets SortOrder.fromOrdinal turn it into an order.
	 */
	public static SortOrder loadSortOrder(Context context) {
		SharedPreferences prefs = Settings2.getSettings(context);
		int ordinal = prefs.getInt("favorites_order", -1);
		return SortOrder.fromOrdinal(ordinal);
	}

	private MenuItem filterMenuItem;
	private TextView currentFilterView;
	/**
	 * Replaced on every reloadList and set to null in onStop, so code that uses it must run
	 * between onStart and onStop.
	 */
	CursorWordAdapter adapter;
	SelectionContainer favoritesList;
	ContentObserver favoritesObserver;
	private DataSetObserver adapterObserver;
	FavoritesTable favoritesStore;
	WordLookupController session;

	private FavoritesExporter exporter;
	private SortOrder defaultSortOrder = BrandSpecs.getInstance().getDefaultSortOrder();
	public SortOrder sortOrder = defaultSortOrder;
	/**
	 * Tracks whether favoritesStore is open, so onStart and onCreateOptionsMenu open it at most
	 * once until onStop closes it and resets the flag.
	 */
	private boolean dataLoaded = false;
	/**
	 * Kept so updateEmptyView and onConfigurationChanged can dismiss a sort popup that is still
	 * showing.
	 */
	private PopupWindow filterPopup = null;
	private final int maxDepth = BrandSpecs.getInstance().getMaxFolderDepth();
	/**
	 * Limited to maxDepth levels, the same limit that hides the add-folder item and caps how many
	 * levels onCreate restores.
	 */
	NavigationStack folderPath = new NavigationStack(maxDepth);
	private TextView breadCrumbsText;
	/**
	 * List state waiting to be applied once the matching adapter is in place, filled by
	 * navigateUp, onPause and onCreate and used once by restoreListState.
	 */
	private Parcelable pendingListState;
	private View breadCrumbsView;

	final private ItemClickHandler listItemListener = new FavoritesItemListener2(
			this);

	final private ItemLongClickHandler listStateListener = new FavoriteLongClickListener(
			this);

	final private BroadcastReceiver folderCreatedReceiver = new FolderChangeReceiver(
			this);

	final void showSortOrderLabel(SortOrder sortOrder) {
		// Tablets show the order as the action bar subtitle, while phones use the curFilter text
		// view above the list.
		if (LayoutUtils.isTablet()) {
			getSupportActionBar().setSubtitle(
					getResources().getString(sortOrder.nameRes));
		} else {
			currentFilterView.setText(sortOrder.nameRes);
		}
	}

	final void confirmClear(WordItem wordItem) {
		int message = 0;
		Runnable runnable = null;
		int title = 0;
		// A null item means the whole favorites list is cleared; otherwise phrase items and
		// ordinary words get different messages and actions.
		if (wordItem != null) {
			title = R.string.translation_del_favorites;
			if (!WordItem.isPhraseItem(wordItem)) {
				message = R.string.favorites_clear_dialog_msg_one;
				runnable = new AddFavoriteRunnable(this, wordItem);
			} else {
				message = R.string.favorites_clear_dialog_msg_folder;
				runnable = new RemoveFavoriteRunnable(this, wordItem);
			}
		} else {
			title = R.string.clear_favorites;
			message = R.string.favorites_clear_dialog_msg_all;
			runnable = new FavoritesRefreshRunnable(this);
		}
		// The chosen action is wrapped in a DeferredRunnable and runs only if the user confirms
		// the yes/no dialog.
		Dialogs.showYesNoDialog(this, getString(title), getString(message),
				new DeferredRunnable(this, runnable));
	}

	final void openFolder(String folderName) {
		// Saves the current level's list state with the folder name (null for an empty list), so
		// navigateUp can return to the same scroll position.
		folderPath.push(folderName,
				favoritesList.getCount() > 0 ? favoritesList.saveState() : null);
		deliverActivityResults();
		reloadList();
	}

	// Keeps the list selection in step with the word shown in the translation pane.
	private void syncSelectionWithTranslation() {
		TranslationFragment fragment = (TranslationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.translation_fragment);
		if (fragment != null) {
			if (adapter.getCount() <= 0) {
				fragment.clearContent();
			} else {
				WordItem wordItem = fragment.getCurrentWord();
				if (wordItem != null) {
					int selected = favoritesList.getCheckedPosition();
					int position = adapter.indexOfWord(wordItem);
					if (position >= 0) {
						favoritesList.setItemChecked(position, true);
					} else {
						// When the shown word is not in this folder, the previously checked row is
						// unchecked, so no stale row stays highlighted.
						favoritesList.setItemChecked(selected, false);
					}
					// The pane is refreshed only if the word is still stored in the open folder.
					if (WordItem.isValid(wordItem)
							&& favoritesStore.hasEntries()
							&& favoritesStore.containsItemInFolder(wordItem, folderPath
									.getNames())) {
						fragment.refresh();
					}
				}
			}
		}
	}

	final void deliverActivityResults() {
		// Shows the breadcrumb bar only inside a folder and displays the last name on the path;
		// for a path of [A, B] the text is "B".
		if (folderPath.isEmpty()) {
			breadCrumbsView.setVisibility(View.GONE);
			breadCrumbsText.setText("");
		} else {
			breadCrumbsView.setVisibility(View.VISIBLE);
			breadCrumbsText.setText(folderPath.getNames().get(
					folderPath.size() - 1));
		}
	}

	final void showFilterMenu() {
		AppUtils.hideKeyboard(getCurrentFocus());
		// The popup is anchored under the sortfilter menu view and lists every sort order, with
		// the current one passed to the adapter.
		filterPopup = new PopupWindow(FavoritesActivity.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_window_filter, null);
		ListView filterlist = (ListView) popupView.findViewById(R.id.filterlist);
		FilterSortAdapter filterSortAdapter = new FilterSortAdapter(this, this,
				sortOrder);
		filterlist.setAdapter(filterSortAdapter);
		filterlist
				.setOnItemClickListener(new SortOrderItemListener(this, filterSortAdapter));
		filterPopup.setContentView(popupView);
		filterPopup.setWidth(LayoutParams.WRAP_CONTENT);
		filterPopup.setHeight(LayoutParams.WRAP_CONTENT);
		filterPopup.setFocusable(true);
		filterPopup.showAsDropDown(findViewById(R.id.sortfilter));
	}

	// /////////////
	// Update list
	// ////////////
	final void reloadList() {
		Dictionary dictionary = session.getDictionary();
		dictionary.setTranslationSettings(session.getEngine().getListener());
		// The previous cursor is closed before a new adapter replaces it; onStop sets adapter to
		// null, so the first reload after a restart skips this.
		if (adapter != null) {
			adapter.closeCursor();
		}
		favoritesStore.setFolderPath(folderPath.getNames());
		// The order is read again from settings on every reload, so a choice saved by the sort
		// popup takes effect on the next reload.
		sortOrder = loadSortOrder(this);
		if (BrandSpecs.getInstance().isDebugBuild()) {
			showSortOrderLabel(sortOrder);
		}
		adapter = BrandSpecs.getInstance().createCursorAdapter(this, dictionary,
				favoritesStore.queryFavoritesSorted(folderPath.getNames(),
						sortOrder), sortOrder);
		favoritesList.setAdapter(adapter);
		// Each new adapter gets its own observer, which onStop unregisters before closing the
		// cursor.
		adapterObserver = new AdapterChangeObserver(this);
		adapter.registerDataSetObserver(adapterObserver);
		TranslationFragment fragment = (TranslationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.translation_fragment);
		if (fragment != null) {
			fragment.setHost(new FavoritesItemListener(this));
		}
		updateEmptyView();
		// A new exporter is made for each reload and bound to the same table.
		exporter = new FavoritesExporter(this,favoritesStore);
	}

	final void updateFilterIcon() {
		// Does nothing before the options menu has been created or when the brand uses swipe
		// navigation.
		if (filterMenuItem != null && !BrandSpecs.getInstance().isSwipeNavigation()) {
			filterMenuItem.setIcon(sortOrder.iconRes);
		}
	}

	final boolean navigateUp() {
		// Returns false at the top level, which lets onKeyDown pass the back key to the default
		// handling.
		boolean navigated = folderPath.size() > 0;
		if (navigated) {
			// pop returns the list state saved when this folder was opened; it must be applied
			// only after reloadList has set the parent's adapter, otherwise it would land on the
			// old list.
			pendingListState = folderPath.pop();
			deliverActivityResults();
			reloadList();
			restoreListState();
		}
		return navigated;
	}

	final void updateEmptyView() {
		// Invalidating the menu makes onCreateOptionsMenu recompute which of sort, export, clear
		// and add-folder are visible for the new contents.
		supportInvalidateOptionsMenu();
		if (BrandSpecs.getInstance().isDebugBuild() && !LayoutUtils.isTablet()) {
			currentFilterView
					.setVisibility(favoritesList.getCount() > 0 ? View.VISIBLE
							: View.GONE);
		}
		TextView empty = (TextView) findViewById(R.id.empty);
		CharSequence text;
		if (folderPath.isEmpty()) {
			Context context = getApplicationContext();
			// At the top level the placeholder "%icon_add_favorite%" in the message is replaced by
			// the add-favorite toolbar icon; inside a folder plain text is shown.
			text = TextSpans.addImageSpans(
					context,
					context.getString(R.string.no_favorites),
					new Pair<String, Integer>("%icon_add_favorite%",
							R.drawable.icn_toolbar_add_favorites));
		} else {
			text = getString(R.string.folder_is_empty);
		}
		empty.setText(text);
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
			filterPopup = null;
		}
	}

	private void restoreListState() {
		if (pendingListState != null) {
			try {
				// A state that cannot be applied to the current list is ignored, and the field is
				// cleared either way so a state is applied only once.
				favoritesList.restoreState(pendingListState);
			} catch (Exception e) {
			}
			pendingListState = null;
		}
	}

	// ///////////////////////
	// DialogButtonListener //
	//////////////////////////
	@Override
	public final void onButtonClick(CambridgeFCDialog dialog,
			DialogButton clickedButton) {
		// Closes the screen only when button type 250 is pressed in a dialog whose message type is
		// EMPTY_FAVOURITES.
		if (250 == clickedButton.type
				&& DialogType.EMPTY_FAVOURITES == dialog.getMessages().type) {
			finish();
		}
	}

	// ///////////////////////
	// ResultCallback //
	// ///////////////////////
	@Override
	public final void onWordFound(WordItem wordItem) {
	}

	@Override
	public final void onTranslationReady(ArticleLink link) {
		// Only the two-pane tablet layout has a translation pane to receive the article.
		if (LayoutUtils.isTablet()) {
			TranslationFragment fragment = (TranslationFragment) getSupportFragmentManager()
					.findFragmentById(R.id.translation_fragment);
			if (fragment != null) {
				fragment.onTranslationReady(link);
			}
		}
	}

	@Override
	public final boolean onWordMatched(WordItem wordItem, String word) {
		boolean matched = true;
		if (LayoutUtils.isTablet()) {
			TranslationFragment fragment = (TranslationFragment) getSupportFragmentManager()
					.findFragmentById(R.id.translation_fragment);
			// Phones always report a match, while tablets leave the answer to the pane and report
			// no match if it is missing.
			matched = fragment != null ? fragment.onWordMatched(wordItem, word) : false;
		}
		return matched;
	}

	@Override
	protected final void applyActionBarStyle() {
		super.applyActionBarStyle();
		ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeSelector();
		// The null checks let this run before the list and filter views have been found, and then
		// style only the views that exist.
		if (themeSelector != null) {
			if (BrandSpecs.getInstance().isBrandedTheme()
					&& findViewById(R.id.activity_content) != null) {
				BrandSpecs.getInstance().getThemeSelector()
						.applyBackground(findViewById(R.id.activity_content));
			}
			if (currentFilterView != null) {
				themeSelector.applyBackground(currentFilterView);
			}
			if (favoritesList != null) {
				themeSelector.applyThemeColor(true, findViewById(R.id.content))
						.applyThemeColor(true, favoritesList.getHostView());
			}
		}
	}

	@Override
	public final boolean isActive() {
		return true;
	}

	// /////////////////////////////////////
	// Configuration changes and lifecycle
	// /////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The exporter sees every request code first; on tablets the result is then also forwarded
		// while a translation pane is present.
		if (exporter != null) {
			exporter.handleActivityResult(requestCode);
		}
		if (LayoutUtils.isTablet()) {
			TranslationFragment fragment = (TranslationFragment) getSupportFragmentManager()
					.findFragmentById(R.id.translation_fragment);
			if (fragment != null) {
				TranslationFragment.forwardActivityResult(this, requestCode,
						resultCode, data);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_background));
		super.onConfigurationChanged(newConfig);
		LayoutUtils
				.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		// An open sort popup is dismissed on rotation and a DeferredRefreshRunnable is posted 300
		// ms later on a Handler for the current thread.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
			filterPopup = null;
			new Handler().postDelayed(new DeferredRefreshRunnable(this), 300);
		}
		BrandSpecs.getInstance().onEvent(this, favoritesList);
		LayoutUtils.applyScreenPartWeights(getResources(), getContentContainer());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = ((LaunchApplication) getApplication())
				.getSessionFor(this);
		// If the engine is neither ready nor reaches READY after initEngine, the activity finishes
		// without building its layout.
		if (!session.isReady()
				&& session.initEngine(false) != EngineState.READY) {
			finish();
		} else {
			ItemSyncTask.importHistoryAndFavorites(getApplicationContext(),
					((LaunchApplication) getApplication()).getOrCreateSession()
							.getEngine());
			setContentView(LayoutUtils.isTablet() ? R.layout.favorites_activity_two_panes : R.layout.favorites_activity);
			LayoutUtils.applySpacerWeights(this,
					R.dimen.left_right_spacer_weight_center);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
				getSupportActionBar().setIcon(
						LaunchApplication.getCurrentProduct().getIconResource(
								getResources(), getPackageName()));
			}
			getSupportActionBar().setTitle(R.string.shdd_favorites_title);
			currentFilterView = (TextView) findViewById(R.id.curFilter);
			favoritesList = SelectionContainer.wrap(findViewById(R.id.list));
			favoritesList.setItemClickListener(listItemListener);
			favoritesList.setItemLongClickListener(listStateListener);
			View empty = BrandSpecs.getInstance().getEmptyView(this);
			favoritesList.setEmptyView(empty);
			breadCrumbsView = findViewById(R.id.bread_crumbs_view);
			breadCrumbsText = (TextView) breadCrumbsView
					.findViewById(R.id.bread_crumbs_text);
			FontManager.applyFontToView(breadCrumbsText);
			breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable)
					.setOnClickListener(new FavoritesButtonListener(this));
			favoritesStore = new FavoritesTable(this);
			if (savedInstanceState != null) {
				pendingListState = savedInstanceState
						.getParcelable("list_state");
				String[] path = savedInstanceState
						.getStringArray("folder_path");
				if (path == null) {
					path = new String[0];
				}
				Parcelable[] states = savedInstanceState
						.getParcelableArray("list_states");
				if (states == null) {
					states = new Parcelable[0];
				}
				// Restores only as many levels as the shorter saved array and maxDepth allow; with
				// 3 names, 2 states and a maxDepth of 5, two levels are pushed.
				int size = Math
						.min(Math.min(path.length, states.length), maxDepth);
				folderPath.clear();
				for (int i = 0; i < size; i++) {
					folderPath.push(path[i], states[i]);
				}
			}
			deliverActivityResults();
			applyActionBarStyle();
			BrandSpecs.getInstance().onEvent(this, favoritesList);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (BrandSpecs.getInstance().isDebugBuild())
			inflater.inflate(R.menu.filter_favourites, menu);
		inflater.inflate(R.menu.favorites, menu);
		inflater.inflate(R.menu.clear, menu);
		inflater.inflate(R.menu.back_forward, menu);
		// Menu items that depend on stored data are only updated once the table exists, opening it
		// here if onStart has not done so yet.
		if (favoritesStore != null) {
			if (!dataLoaded) {
				favoritesStore.open();
				dataLoaded = true;
			}
			filterMenuItem = menu.findItem(R.id.sortfilter);
			if (filterMenuItem != null) {
				final boolean hasSort = favoritesStore.hasEntries();
				filterMenuItem.setVisible(hasSort);
				if (!hasSort) {
					getSupportActionBar().setSubtitle(null);
				}
				updateFilterIcon();
			}
			MenuItem export = menu.findItem(R.id.export);
			if (export != null) {
				export.setVisible(favoritesList.getCount() > 0);
			}
			MenuItem clearItem = menu.findItem(R.id.clear);
			clearItem
					.setVisible(BrandSpecs.getInstance().isHeaderShown() && favoritesStore.hasEntries());
		}
		if (folderPath != null) {
			// Folders can nest only to maxDepth; with a maxDepth of 3 and three open folders, the
			// add-folder item is hidden.
			menu.findItem(R.id.add_folder).setVisible(
					folderPath.size() < maxDepth);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A tablet translation pane gets the key first, then a back press moves one folder up, and
		// only unhandled keys go to the superclass.
		if (LayoutUtils.isTablet()) {
			TranslationFragment fragment = (TranslationFragment) getSupportFragmentManager()
					.findFragmentById(R.id.translation_fragment);
			if (fragment != null) {
				handled = fragment.handleBackKey(keyCode);
			}
		}
		if (!handled && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handled = navigateUp();
		}
		return !handled ? super.onKeyDown(keyCode, event) : handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.export:
			// A new export is not started while one is still running.
			if (exporter != null && !exporter.isRunning()) {
				exporter.export( folderPath.getNames(), this.session.getDictionary());
			}
			break;
		case R.id.add_folder:
			AddFolderDialog.show(this, favoritesStore, folderPath.getNames());
			break;
		case R.id.clear:
			confirmClear(null);
			break;
		case R.id.sortfilter:
			showFilterMenu();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes each registration made in onResume and saves the list state so onResume can put
		// the list back where it was.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				folderCreatedReceiver);
		pendingListState = favoritesList.getCount() > 0 ? favoritesList
				.saveState() : null;
		if (exporter.isRunning()) {
			exporter.cancel();
		}
		if (favoritesObserver != null) {
			getContentResolver().unregisterContentObserver(favoritesObserver);
			favoritesObserver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		restoreListState();
		// The observer is kept in favoritesObserver so onPause can unregister it; the second
		// argument false limits notifications to the exact content URI.
		getContentResolver().registerContentObserver(
				favoritesStore.contentUri, false,
				favoritesObserver = new FavoritesContentObserver(this,
						new Handler()));
		if (LayoutUtils.isTablet()) {
			session.setListener(this);
		}
		// The receiver is active only while the activity is resumed and listens for the local
		// "ON_FOLDER_CREATED" action.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				folderCreatedReceiver, new IntentFilter("ON_FOLDER_CREATED"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (favoritesList.getCount() > 0) {
			outState.putParcelable("list_state",
					favoritesList.saveState());
		}
		// Both arrays are sized to the path depth so toArray fills them in place; index i of the
		// names matches index i of the states, which onCreate relies on.
		String[] path = new String[folderPath.size()];
		Parcelable[] states = new Parcelable[folderPath.size()];
		outState.putStringArray("folder_path",
				folderPath.getNames().toArray(path));
		outState.putParcelableArray("list_states", folderPath
				.getParcelables().toArray(states));
	}

	@Override
	public void onStart() {
		super.onStart();
		// A pending OPEN_PATH action closes this screen instead of loading the list.
		if (PendingAction.isPending(PendingAction.OPEN_PATH)) {
			finish();
		} else {
			if (!dataLoaded) {
				favoritesStore.open();
				dataLoaded = true;
			}
			reloadList();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adapter != null) {
			// The observer is removed and the cursor closed before the adapter is dropped, and the
			// table is closed and dataLoaded reset so the next onStart reopens it.
			if (adapterObserver != null) {
				adapter.unregisterDataSetObserver(adapterObserver);
			}
			adapter.closeCursor();
			adapter.notifyDataSetChanged();
			adapter = null;
		}
		if (favoritesStore != null) {
			favoritesStore.close();
			dataLoaded = false;
		}
	}
}
