/*
 * Configures a thesaurus-style branding on top of DemoBrandingConfig, mostly by returning fixed
 * answers and adjusting list binding, labels and HTML snippets. Its one stateful path starts in
 * onStop: when the app is not visible on start and no load is running, it builds a dictionary
 * through getCurrentDictionary, gets a host from BrandSpecs and runs a FavouritesLoadTask on a new
 * thread stored in loadThread. isLocked reads that same thread, so an onStop during a running load
 * starts nothing. The task calls back into createSaxHandler for its second parse.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.torvibex.dictionary.WordsFragmentThesaurus;
import com.evrivo.core.Dictionary;
import com.evrivo.core.LookupManager;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.HistoryAdapter;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.branding.favourites.FavouritesImporter;
import com.evrivo.branding.favourites.WordFavouritesLoader;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.StringPair;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.helpers.DefaultHandler;

public final class ThesaurusBranding
		extends DemoBrandingConfig {
	// ****************************** VARS ******************************
	private Thread loadThread;
	public ThesaurusBranding() {}
	// ****************************** BEGIN OF MEASURES ******************************
	@Override
	public final boolean isSplashSkipped() {
		return true;
	}
	@Override
	public final boolean isRateShown() {
		return true;
	}
	// ****************************** END OF MEASURES ******************************
	// ****************************** BEGIN OF SPECS ******************************

	@Override
	public final boolean isLandscape(final Configuration cfg) {
		return true;
	}
	@Override
	public final List<SearchMode> getSearchModes(final WordsActivity activity) {
		return Collections.singletonList(SearchMode.HEADWORD);
	}
	@Override
	public final boolean isLocked() {
		// loadThread is null until the first load started by onStop, so this is false before then
		// and true only while that thread is running.
		return null != loadThread && loadThread.isAlive();
	}
	@Override
	public final void onStop(final Context ctx) {
		if (!isVisibleOnStart() && !isLocked()) {
			final Dictionary dict = getCurrentDictionary();
			// The host comes from the shared BrandSpecs instance rather than directly from this
			// class's createFooterView, and it is refreshed before the thread starts.
			final BrandingHost loader = BrandSpecs.getInstance().createFooterView(ctx, dict);
			loader.refresh();
			(loadThread = new Thread(new FavouritesLoadTask(this, loader))).start();
		}
	}

	@Override
	public final Dictionary getCurrentDictionary() throws IllegalStateException {
		// A missing active product is rejected up front, before any native engine is created.
		if (null == getActiveProduct()) {
			throw new IllegalStateException("Cant init dictionary for favourites import"
					+ " if ProductForEveryAutoStart unavailable ");
		}
		final Dictionary2 product = LaunchApplication.getCurrentProduct();
		final LaunchApplication app = LaunchApplication.getInstance();
		final JNIEngine engine = new JNIEngine();
		try {
			// A false result and any exception thrown while opening both become an
			// IllegalStateException carrying the current base name.
			if (!WordBaseOpener.openBase(app,
					LaunchApplication.getCurrentProduct(),
					true,
					null,
					engine)) {
				throw new IllegalStateException();
			}
		} catch (final Exception e) {
			throw new IllegalStateException("Cant open word base : " + LaunchApplication.getCurrentBase(), e);
		}
		final LookupManager lookupManager;
		// Without an available base the dictionary gets a null root. When a base exists, its
		// lookup manager is disabled and only its root is passed on.
		if (WordBaseOpener.isAnyAvailable(product)) {
			lookupManager = new LookupManager(app, product);
			lookupManager.disable();
		} else {
			lookupManager = null;
		}
		return new Dictionary(app, engine,
				null == lookupManager
						? null
						: lookupManager.getRoot(), null, "olt fav");
	}

	@Override
	public final boolean isWordHidden(final WordItem word) {
		return true;
	}
	// ****************************** BEGIN OF GETTERS ******************************

	@Override
	public final String getWordText(final WordItem wordItem) {
		final String posOrNull = wordItem.getPartOfSpeech();
		final String subtitleOrNull = wordItem.getSubtitle();
		// Joins part of speech and subtitle with no separator and treats null as empty. For
		// example, a null part of speech with subtitle "formal" gives "formal" as the second path
		// element after the headword.
		return WordListTable.encodePath(
				new String[] {
						wordItem.getHeadword(),
						TextUtils.concat(posOrNull != null ? posOrNull : "",
								subtitleOrNull != null ? subtitleOrNull : "").toString()
				});
	}
	@Override
	public final boolean isAnnotated(
			final String ignoredPos, final String subtitle,
			final WordItem item) {
		// Only the subtitle decides; the part of speech is ignored.
		return !TextUtils.isEmpty(subtitle);
	}

	@Override
	public final boolean isAutoScroll() {
		return false;
	}

	@Override
	public final String getIconStyleAttribute() {
		return " style='vertical-align: -30%;' ";
	}

	@Override
	public final int getLabelColor(final Context ctx) {
		//noinspection deprecation
		return ctx.getResources().getColor(R.color.words_list_label_color);
	}

	@Override
	public final Map<String, Integer> getSortedLabels(final Context ctx) {
		// TreeMap keeps keys in string order, so iteration starts at "[icon_favourites]" and ends
		// at "[icon_simple_search]" instead of following insertion order.
		final Map<String, Integer> labels = new TreeMap<String, Integer>();
		labels.put("[icon_simple_search]", R.drawable.icn_search_headword);
		labels.put("[icon_full_text_search]", R.drawable.icn_search_fts);
		labels.put("[icon_history]", R.drawable.icn_history_dark);
		labels.put("[icon_favourites]", R.drawable.drawer_favourites);
		labels.put("[icon_settings]", R.drawable.drawer_settings);
		labels.put("[icon_info]", R.drawable.drawer_info);
		return labels;
	}



	// ****************************** END of GETTERS ******************************
	// ****************************** BEGIN OF FACTORIES ******************************
	@Override
	public final WordsFragment createWordsFragment(final WordsActivity activity, final Dictionary dict) {
		return new WordsFragmentThesaurus();
	}

	@Override
	public final Collection<InputHandler> createWordsBehaviors(
			final WordsActivity activity,
			final WordLookupController wordLookupController,
			final LoadCallback loadCallback) {
		// Only a voice input handler is returned.
		final List<InputHandler> params = new ArrayList<InputHandler>(4);
		params.add(new VoiceInputHandler(activity, wordLookupController));
		return params;
	}

	@Override
	public final String getExtraHtml() {
		// replace "SEE" label with "HIDE" and triangle to the bottom
		return "var hideblockHardcodedReplace = [ {from:\"\\u25B6\", to:\"\\u25BC\"} , {from:\"SEE\", to:\"HIDE\"} ];";
	}

	@Override
	public final Map<String, String> getExtraHeaders() {
		final HashMap<String, String> m = new HashMap<String, String>();
		// Holds the same two replacements as the script in getExtraHtml, as a plain map; HashMap
		// gives no order between them.
		m.put("SEE", "HIDE");
		m.put(String.valueOf((char)0x25B6), String.valueOf((char)0x25BC));
		return m;
	}

	@Override
	protected final DefaultHandler createSaxHandler(final BrandingHost loader, final Dictionary dict) {
		// Supplies the handler for the second, full parse in FavouritesLoadTask; the first pass
		// uses its own counting handler.
		return new WordFavouritesLoader(loader, dict);
	}

	@Override
	public final BrandingHost createFooterView(final Context ctx, final Dictionary dict) {
		return new FavouritesImporter(ctx, dict);
	}

	@Override
	public final String getSuperscriptStyle() {
		return "\tvertical-align: 50%;\n";
	}

	@Override
	public final StringPair buildTranslationPair(final WordItem word, final WordItem rootWord, final Boolean useRawHtml) {
		final StringPair stringPair = super.buildTranslationPair(word, rootWord, useRawHtml);
		// rootWord must be non-null here, since its subtitle is read unconditionally.
		if (!TextUtils.isEmpty(rootWord.getSubtitle())) {
			// use the root word's subtitle as the second part when present
			return new StringPair(stringPair.first, rootWord.getSubtitle());
		}
		return stringPair;
	}

	@Override
	public final String getSoundIconUrl(final String type, final int size, final Context ctx) {
		// A null or empty type goes to the superclass before equals is reached. Only "enUS" and
		// "enUK" get local asset icons, and any other code also falls back to the superclass.
		return TextUtils.isEmpty(type)
				? super.getSoundIconUrl(type, size, ctx)
				: type.equals("enUS")
				? "file:///android_asset/sound/sound_red.png"
				: type.equals("enUK")
				? "file:///android_asset/sound/sound_blue.png"
				: super.getSoundIconUrl(type, size, ctx);
	}

	@Override
	public final void bindListItem(final ListItemHolder holder, final WordItem wordItem, final HistoryAdapter adapter) {
		super.bindListItem(holder, wordItem, adapter);
		// The path line is hidden for every item. Both branches below set text2View explicitly, so
		// its visibility never depends on what the holder showed before.
		holder.pathView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(wordItem.getSubtitle())) {
			// items with a subtitle show their title in the second line
			holder.text2View.setVisibility(View.VISIBLE);
			holder.text2View.setText(
					BrandSpecs
							.getInstance()
							.getItemTitle(wordItem, LaunchApplication.getInstance().getApplicationContext())
			);
		} else {
			holder.text2View.setVisibility(View.GONE);
		}
	}
}
