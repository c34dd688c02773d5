/*
 * Base fragment for a dictionary word list: it wraps the layout's list in a SelectionContainer,
 * follows settings and download events, and acts as the engine's result callback. onAttach caches
 * the host WordsActivity and a DeepLinks tracker, and onCreateView wraps the list. onResume runs
 * initSettings once and then calls refreshView on every resume. refreshView also replays a pending
 * OPEN_PATH link. Engine results reach onResult and are posted through the fragment's handler, and
 * onDestroy undoes each registration. Subclasses supply the layout, showWord, loadContent and key
 * handling.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadEventType;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.DownloadState;
import com.torvibex.component.http_downloader.DownloadStatus;
import com.torvibex.security.trial.TrialManager;
import com.evrivo.analytics.ActionType;
import com.evrivo.analytics.DeepLinks;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.ResultCallback;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.PurchaseManager;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.RestoreManager;
import com.evrivo.deluxe.en.ru.SettingsActivity;
import com.evrivo.deluxe.en.ru.SettingsFontActivity;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.translation.ArticleLink;

import java.util.Calendar;

public abstract class WordsFragment extends Fragment implements DownloadListener, ResultListener, ResultCallback{
	/**
	 * Marks the list data as changed.
	 * 
	 * Should be <code>reset</code> on {@link #refreshView()} call.
	 */
	boolean dataChanged;

	/**
	 * Created when the fragment is constructed, so it posts to the looper of that thread; onResult
	 * sends every engine result through it.
	 */
	final Handler handler = new Handler();

	/**
	 * Set from the return value of initSettings, so a false return makes onResume try the
	 * registration again on the next resume.
	 */
	boolean optionsInitialized;

	/**
	 * Null until onCreateView runs; registerSettings, updateBranding and the adapter accessors all
	 * dereference it.
	 */
	public SelectionContainer resultList;

	/**
	 * Created in initSettings and unregistered in onDestroy; it stays null if initSettings never
	 * ran.
	 */
	private ContentObserver settingsObserver;
	private DeepLinks statsTracker;
	/**
	 * Filled in onAttach by a plain cast, so a host that is not a WordsActivity fails there with a
	 * ClassCastException.
	 */
	public WordsActivity activity;

	/** Returns <code>true</code> if the text contains a wildcard character. */
	public static boolean hasWildcards(String text) {
		// For example "c?t" and "c*t" give true and "cat" gives false; a null text throws
		// NullPointerException.
		return text.contains("?") || text.contains("*");
	}

	protected abstract int getLayoutId();

	@Override
	public void onAttach(Activity aActivity) {
		super.onAttach(aActivity);
		activity = (WordsActivity) aActivity;
		statsTracker = new DeepLinks(activity);
		// Lets the fragment add its own items to the host's options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), container, false);
		// The layout returned by getLayoutId must contain a view with id list.
		resultList = SelectionContainer.wrap(v.findViewById(R.id.list));

		return v;
	}

	@Override
	public void onDestroy() {
		if (settingsObserver != null) {
			SettingsActivity.unregisterObserver(settingsObserver);
		}

		// Balances the addDownloadListener call in initSettings.
		BaseDownloadManager.getInstance().removeDownloadListener(this);

		if (activity != null && activity.engine != null) {
			// The listener is cleared only while it is still this fragment, so another fragment's
			// registration is left in place.
			if (activity.engine.getListener() == this) {
				activity.engine.setListener((ResultCallback) null);
			}
		}

		super.onDestroy();
		IvsManager.getInstance().cancelCheck();
	}

	

	final void refreshActivity() {
		activity.updateTitle();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!optionsInitialized) {
			optionsInitialized = initSettings();
		}

		refreshView();

		// The trial length from the product attributes is parsed as whole days; it selects the
		// plural form and fills the message. A non-numeric value throws NumberFormatException.
		if (TrialManager.getInstance().consumeServerEndDateMissing()) {
			int quantityOfDays = Integer.parseInt(ProductAttribute
					.getTrial(LaunchApplication.getCurrentProduct()));

			Dialogs.showInfoDialog(activity, getString(R.string.trial_good_message_title),
					activity.getString(R.string.trial_good_message_body,
							getResources().getQuantityString(R.plurals.quantityOfDay,
									quantityOfDays, quantityOfDays)));
		} else if (TrialManager.getInstance().checkFirstLaunch()) {
			Calendar cal = TrialManager.getInstance().getEndDateCalendar();
			Resources res = activity.getResources();
			// Calendar.MONTH is zero-based, so the month array must start with January: for March
			// the index is 2.
			Dialogs.showErrorDialogWithTitle((FragmentActivity) activity, getString(R.string.trial_good_message_title),
					getString(R.string.trial_is_get, cal.get(Calendar.DAY_OF_MONTH),
							res.getStringArray(R.array.month)[cal.get(Calendar.MONTH)],
							cal.get(Calendar.YEAR)));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		updateBranding();
		statsTracker.onStart();
		// Each start logs a dictionary view with the current product's code and title.
		statsTracker.log(ActionType.VIEW_DICTIONARY, LaunchApplication
				.getCurrentProduct().code, LaunchApplication
				.getCurrentProduct().getTitle());
	}

	@Override
	public void onStop() {
		super.onStop();
		statsTracker.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Branding is applied both here and in onStart, so the list is themed before it first
		// appears.
		updateBranding();
	}

	/**
	 * Sets the list choice mode, attaches observers for text size and (without a translation pane)
	 * the main settings, and joins the download listeners. It always returns true; the Cald
	 * subclass wraps it.
	 */
	protected boolean initSettings() {
		registerSettings();

		// settings listening
		settingsObserver = new WordsContentObserver(this, new Handler());
		SettingsFontActivity.registerListTextSizeObserver(settingsObserver);
		if (activity.translationFragment == null) {
			SettingsActivity.registerObserver(SettingsActivity.SETTINGS_KEY, settingsObserver);
		}

		BaseDownloadManager.getInstance().addDownloadListener(this);
		return true;
	}

	void registerSettings() {
		resultList.setChoiceMode(getSearchMode());
		if (activity.translationFragment != null) {
			activity.translationFragment.setHost(new WordsFragmentListener(this));
		}
	}

	protected int getSearchMode() {
		// Returns 1 on tablets and 0 elsewhere; registerSettings passes the value to the list as
		// its choice mode.
		return LayoutUtils.isTablet() ? 1 : 0;
	}

	void updateBranding() {
		ThemeSelector themeOverride = BrandSpecs.getInstance().getThemeOverride();
		if (themeOverride != null) {
			themeOverride.applyThemeColor(true, resultList.getHostView());
		}
	}
	@Override
	public void onWordFound(WordItem wItem) {
	}

	void onWordSelected(WordItem wItem) {
	}

	 /**
	  * Each handler runs because |= does not short-circuit; the result is true if any of them
	  * handled the request. The request and result pair 555/42 re-runs initSettings.
	  */
	 boolean handleActivityResult(ActionBarActivity activity, int requestCode, int resultCode,
				Intent extraData) {
			boolean res = RestoreManager.getInstance().onActivityResult(requestCode, resultCode,
					extraData);
			res |= PurchaseManager.getInstance().handleActivityResult(activity, requestCode,
					resultCode, extraData);
			if (requestCode == 555 && resultCode == 42) {
				res |= initSettings();
			}
			return res;
		}
	void refreshView() {
		if (dataChanged) {
			// The flag is cleared even when the list is hidden or has no adapter, and in that case
			// no notification is sent.
			dataChanged = false;

			if (resultList.getHostView().getVisibility() == View.VISIBLE && getAdapter() != null)
				getAdapter().notifyDataSetChanged();
		}

		if (PendingAction.isPending(PendingAction.OPEN_PATH)) {
			// Content is loaded before the pending link is taken, so onTranslationReady works on a
			// populated list; consumePending yields the link as the pair's second element.
			loadContent();
			onTranslationReady((ArticleLink)PendingAction.consumePending().second);
		}

		if (activity.translationFragment != null) {
			// register this fragment as the engine's result callback
			activity.engine.setListener(this);
		}
	}

	protected abstract void showWord(WordItem wrord, boolean noUpdateList);

	protected void openWord(WordItem word, boolean replace) {
		if (activity.translationFragment == null || word == null || word.isCached())
			return;

		showWord(word, false);
	}

	protected abstract void loadContent();

	@Override
	public final void onResult(ListItemHolder wrd) {
			// Wraps each result in a WordsTaskRunnable and queues it on the handler instead of
			// handling it on the caller's thread.
			handler.post(new WordsTaskRunnable(this, wrd));
	}

	public final WordItem getWordItem(int index, boolean scrollTo,
			boolean showArticle, boolean replaceFragment) {
		return loadWordItem(index, scrollTo, showArticle, replaceFragment, null);
	}

	/**
	 * The converter, if given, replaces the fetched item. The row is checked only when an article
	 * is requested and the item is not cached, the list scrolls when asked, and the word, possibly
	 * null, is passed to openWord when replaceArticle is set.
	 */
	protected final WordItem loadWordItem(int position, boolean scrollTo,
			boolean showArticle, boolean replaceArticle, WordItemConverter converter) {
		WordItem word = (WordItem) resultList.getItemAt(position);
		

		if (word != null) {
			if (converter != null) {
				word = converter.convert(word);
			}

			if (showArticle && !word.isCached()) {
				resultList.setItemChecked(position, true);
			}
		}

		if (scrollTo) {
			resultList.setSelectionMode(position);
			resultList.setSelection(position);
		}

		if (replaceArticle) {
			openWord(word, scrollTo);
		}

		return word;
	}

	protected abstract boolean onKeyPressed(int keyCode);

	@Override
	public boolean onWordMatched(WordItem wrd, final String s) {
		return true;
	}

	public final void setQuery(CharSequence text) {
		setQueryText(text,false);

	}
	protected void setQueryText(CharSequence text, boolean skipNotFoundSearch) {

	}
	public final WordAdapter getAdapter() {
		// The cast fails if the list's adapter is not a WordAdapter.
		return (WordAdapter) resultList.getAdapter();
	}

	@Override
	public final void onStateChanged(DownloadState state, DownloadEventType listener) {
		// The download's "base" extra must be a ContentItem. Only successful STATE events for
		// sound or picture content count; the engine reloads sounds and pictures when the state
		// asks for it, and the adapter is refreshed either way.
		ContentItem item = (ContentItem) state.task.extras.get("base");
		if (listener == DownloadEventType.STATE
				&& state.status == DownloadStatus.SUCCESSFULL
				&& item.hasType(ComponentType.SOUND, ComponentType.PICT)) {
			if (state.requiresReload()) {
				activity.engine.loadSounds();
				activity.engine.loadPictures();
			}

            WordAdapter adapter = getAdapter();
			if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
		}
	}
}
