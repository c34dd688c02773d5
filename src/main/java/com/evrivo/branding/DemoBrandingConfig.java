/*
 * Brand configuration for a one-product demo build: the constructor insists that the catalog holds
 * exactly one product whose dictionary base ships in assets, and most overrides return fixed
 * flags, sizes and colours. Font-size placeholders held in fontSizes are scaled and substituted
 * into HTML by getStyleSheet and normalizeText through scaleFontSizes. bindWordItem colours
 * word-list rows by full-text search type, and isAllowedWord matches a word against a query or the
 * query's flag-0 word forms. onStop seeds favourites from an XML asset through createFooterView
 * and createSaxHandler, but only while the preference read by isVisibleOnStart is false.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.drawer.BaseDrawer;
import com.evrivo.branding.favourites.XmlFavouritesLoader2;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryBrand;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.core.persistent.FavoritesInitializer;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.CatalogMode;
import com.evrivo.deluxe.en.ru.WissenwertesBlock;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.Price;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.wrappers.engine.FullTextSearchType;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class DemoBrandingConfig extends BrandSpecs
{
	/**
	 * Base point sizes keyed by the placeholder tokens that appear in HTML. The keys are also
	 * passed to replaceAll as regular expressions, which works because they contain no regex
	 * metacharacters.
	 */
	private HashMap<String, Integer> fontSizes = new HashMap<>();

	/**
	 * Validates the catalog at construction, so a misconfigured build fails as soon as the brand
	 * is created. Zero or several products throw IllegalStateException, and so does a dictionary
	 * entry whose base state is anything but ASSETS.
	 */
	protected DemoBrandingConfig()
	{
		fontSizes.put("%FONT_SIZE_H1_PT%", 15);
		fontSizes.put("%FONT_SIZE_H2_PT%", 13);
		fontSizes.put("%FONT_SIZE_H3_PT%", 11);
		fontSizes.put("%FONT_SIZE_NORMAL_PT%", 9);
		final DictionaryBrand brand = DictionaryBrand.fromName(ProductCatalog.getInstance().getBrand());
		final ArrayList<Dictionary2> items = ProductCatalog.getInstance().getProductList();
		if (items.size() != 1)
		{
			throw new IllegalStateException(brand.toString() + " must contain only one product in catalog");
		}
		final Dictionary2 product = items.get(0);
		final ContentItem entry = product.findDictEntry(true);
		ContentState state = BaseDownloadManager.getInstance().getBaseState(product, entry);
		if (state != ContentState.ASSETS)
		{
			throw new IllegalStateException(brand.toString() + " demo base must be stored in assets ");
		}
	}

	/**
	 * Returns a new map from each placeholder to its base size times fontScale, truncated toward
	 * zero by the int cast. With fontScale 1.2, H1 15 becomes "18" and NORMAL 9 (10.8) becomes
	 * "10".
	 */
	private Map<String, String> scaleFontSizes(float fontScale)
	{
		HashMap<String, String> results = new HashMap<>();
		for (String key : fontSizes.keySet())
		{
			results.put(key, String.valueOf((int) (fontSizes.get(key) * fontScale)));
		}
		return results;
	}

	@Override
	public final boolean isCompactDrawer()
	{
		return true;
	}

	@Override
	public final boolean hasSearchHistory()
	{
		return true;
	}

	/**
	 * Holds the same two replacement pairs as getExtraHeaders, written as a JavaScript array
	 * literal. The doubled backslash leaves the unicode escapes for JavaScript to resolve.
	 */
	@Override
	public String getExtraHtml()
	{
		return "var hideblockHardcodedReplace = [ {from:\"\\u25B6\", to:\"\\u25BC\"} , {from:\"MORE\", to:\"HIDE\"} ];";
	}

	@Override
	public Map<String, String> getExtraHeaders()
	{
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("MORE", "HIDE");
		result.put("\u25b6", "\u25bc");
		return result;
	}

	@Override
	public final boolean isMorphoVisible()
	{
		return true;
	}

	@Override
	public String getHighlightColor()
	{
		return "#fbeade";
	}

	@Override
	public final boolean isAnimated()
	{
		return false;
	}

	@Override
	public final boolean supportsLinks()
	{
		return false;
	}

	@Override
	public final boolean isFilterEnabled()
	{
		return true;
	}

	@Override
	public final int getDefaultPadding()
	{
		return CatalogMode.EDIT_MODE;
	}

	@Override
	public final boolean isTitleVisible()
	{
		return false;
	}

	/**
	 * Converts a percentage to a factor whatever the value of initial: 120 gives 1.2 and 100 gives
	 * 1.0.
	 */
	@Override
	public float computeFontScale(final boolean initial, int sizePercent)
	{
		return sizePercent / 100.0f;
	}

	/**
	 * Opens the additional-info list in ArticleActivity on the software-info screen. The int
	 * argument travels as the "idx" extra, not as a size.
	 */
	@Override
	public final Intent createAboutIntent(Context caller, int sizePercent)
	{
		Intent intent = new Intent(caller, ArticleActivity.class);
		intent.putExtra("list_type", JNIEngine.eWordListType.ADDITIONAL_INFO.toString());
		intent.putExtra("idx", sizePercent);
		intent.putExtra("drawer_type", Screen.INFO_SOFTWARE.toString());
		return intent;
	}

	@Override
	public Spannable getBuyLabel(Context caller, PriceDiscount price)
	{
		// Compares by reference against the Price.ZERO constant, so only that instance selects the
		// no-price label. Any other price is formatted into demo_head_buy with its display text.
		if (price.regularPrice == Price.ZERO)
		{
			return new SpannableString(ResourceUtils.getStringValue("demo_head_buy_no_price"));
		}
		else
		{
			return new SpannableString(ResourceUtils.getFormattedString("demo_head_buy", new Object[]{price.regularPrice.display}));
		}
	}

	@Override
	public ActivityLaunchMode getActivityTransition(Screen screen, Activity activity, boolean restore, Class<?> nextActivity)
	{
		// A null screen, and every screen not listed in the switch, replaces the current activity.
		if (screen == null)
		{
			return ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
		}
		switch (screen)
		{
		case FAVORITES:
		case HISTORY:
		case INFO_SOFTWARE:
		case INFO_HELP:
		case INFO_ACKNOWLEDGEMENTS:
		case INFO_NEWS:
			return ActivityLaunchMode.AS_CHILD_ACTIVITY;
		default:
			return ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
		}
	}

	@Override
	public DrawerController createDrawerView(MainNavDrawerActivity activity, View toolBar)
	{
		return new BaseDrawer(activity, toolBar);
	}

	@Override
	public FontInfo getFont(int type, boolean bold, boolean italic, boolean adjustSize)
	{
		return FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, bold, italic, adjustSize);
	}

	@Override
	public final String getDictionaryName(Dictionary dictionary, ActionBarActivity caller)
	{
		return caller.getString(R.string.mapp_name_full);
	}

	@Override
	public final String getSubtitle(Dictionary dictionary, ActionBarActivity caller, WordItem word)
	{
		return null;
	}

	@Override
	public String getWordText(WordItem word)
	{
		return WordListTable.encodePath(new String[]{word.getHeadword(), word.getPartOfSpeech()});
	}

	/**
	 * Builds a small preview page that shows the settings example text, stores it in
	 * styleSheetCache and returns it after scaling. Each call rebuilds the string and overwrites
	 * the cached one.
	 */
	@Override
	public String getStyleSheet(String functionName, int sizePercent)
	{
		Resources res = LaunchApplication.getAppResources();
		// The inline script reports the height of div 'c' to functionName.onresize on load and on
		// every resize. functionName must therefore name a JavaScript object, visible to the page,
		// that has an onresize method.
		styleSheetCache =
				"<html>"
						+ "<head>"
						+ "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>"
						+ "<style>"
						+ "html{-webkit-text-size-adjust:none;} "
						+ "body,div,p{margin:0;padding:0;offset:0;outline:0;}"
						+ "@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  "
						+ "@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n\t  "
						+ "@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n\t  "
						+ "@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}"
						+ "body {font-size: 8pt;"
						+ "font-family: 'Source Sans Pro',Droid, sanserif, sans;"
						+ "}"
						+ "</style>"
						+ "<script>"
						+ "window.onresize = function(e) { "
						+ functionName + ".onresize(document.getElementById('c').scrollHeight); "
						+ "};"
						+ "window.onload = window.onresize;"
						+ "</script>"
						+ "</head>"
						+ "<body>"
						+ "<div id='c'>"
						+ "<p style='font-size:%FONT_SIZE_NORMAL_PT%pt;color:" + res.getString(R.string.colorP) + ";'>"
						+ res.getString(R.string.settings_example_text)
						+ "</p></div>"
						+ "</body></html>";
		// The scale comes from whichever BrandSpecs instance getInstance returns, and only
		// %FONT_SIZE_NORMAL_PT% occurs in the template. At 120 percent it becomes 10, giving
		// font-size:10pt.
		Map<String, String> scaleFontSizes = scaleFontSizes(BrandSpecs.getInstance().computeFontScale(false, sizePercent));
		for (String key : scaleFontSizes.keySet())
		{
			styleSheetCache = styleSheetCache.replaceAll(key, scaleFontSizes.get(key));
		}
		return styleSheetCache;
	}

	/**
	 * Maps enUS and enUK to bundled icon assets and picks the _small variant when the requested
	 * size, in pixels, is 20 or less. Size 12 at density 1.5 is 18 px and gives
	 * sound_red_small.png, while at density 2.0 it is 24 px and gives sound_red.png. Any other
	 * region code, null included, falls through to the superclass.
	 */
	@Override
	public String getSoundIconUrl(String regionCode, int size, Context context)
	{
		String res = null;
		if (TextUtils.equals(regionCode, "enUS"))
		{
			res = "file:///android_asset/sound/sound_red";
		}
		else if (TextUtils.equals(regionCode, "enUK"))
		{
			res = "file:///android_asset/sound/sound_blue";
		}
		if (res != null)
		{
			final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			final float sizePx = size * metrics.density;
			if (sizePx <= 20F)
			{
				res += "_small";
			}
			res += ".png";
		}
		else
		{
			res = super.getSoundIconUrl(regionCode, size, context);
		}
		return res;
	}

	@Override
	public String getDefaultColor(boolean large)
	{
		return "#a5a5a5";
	}

	/**
	 * Returns null when the fallback lookup finds no font, rather than a default family name.
	 */
	@Override
	public final String getFontFamily(boolean bold, boolean italic)
	{
		FontInfo res = FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, bold, italic, false);
		return res != null ? res.family : null;
	}

	@Override
	public List<SearchMode> getSearchModes(WordsActivity activity)
	{
		// Only headword search and full-text search are offered, in that order.
		List<SearchMode> list = new ArrayList<SearchMode>(5);
		list.add(SearchMode.HEADWORD);
		list.add(SearchMode.FULLTEXT);
		return list;
	}

	/**
	 * Returns a new empty list on each call, so this brand adds no blocks and callers may add to
	 * the result.
	 */
	@Override
	public final List<WissenwertesBlock> getBlocks(WordLookupController controller)
	{
		return new LinkedList<>();
	}

	/**
	 * Supplies the SAX handler that onStop uses to read the favourites XML into the given host and
	 * dictionary. Because it is protected, subclasses can override it.
	 */
	protected DefaultHandler createSaxHandler(final BrandingHost host, Dictionary dict)
	{
		return new XmlFavouritesLoader2(host, dict);
	}

	@Override
	public final void onItemAction(Activity notify, WordItem item, final String extra)
	{
		DictionaryUtils.openItemWithTitle(notify, item, extra);
	}

	/**
	 * Replaces the SERIF system typeface with the bundled Source Sans Pro file.
	 */
	@Override
	public final void onInit(Context ctx)
	{
		FontManager.overrideSystemTypeface(ctx, "SERIF", "SourceSansPro.ttf");
	}

	@Override
	public void configureMenu(WordsActivity activity, Menu menu, WordLookupController controller, WordListSelector listSelector)
	{
		// The superclass must run first and must leave history and favorites items in the menu,
		// because findItem's result is used without a null check.
		super.configureMenu(activity, menu, controller, listSelector);
		menu.findItem(R.id.history).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.findItem(R.id.favorites).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void bindWordItem(final ListItemHolder holder, WordItem config, Context context, WordLookupController controller, ResultListener listener, CharSequence descText, CharSequence debugText)
	{
		// Row colour depends on the full-text search type of the list the item came from. Examples
		// get the misc colour, idioms and phrases get the label colour, and every other type gets
		// the accent colour.
		final FullTextSearchType searchType = controller.getCurrentDictionary().getListInfo(config.getSourceId()).getFullTextSearchType();
		Resources resources = LaunchApplication.getAppResources();
		int iconRes;
		final TextView textView = holder.textView;
		switch (searchType)
		{
		case FullTextSearchExample:
			iconRes = R.color.words_list_misc_color;
			break;
		case FullTextSearchIdiom:
		case FullTextSearchPhrase:
			iconRes = R.color.words_list_label_color;
			break;
		default:
			iconRes = R.color.words_list_accent_color;
			break;
		}
		textView.setTextColor(resources.getColor(iconRes));
		// Copies the index, matcher and position onto the holder before any listener is bound.
		holder.count = config.getMinIndex();
		holder.owner = config.getMatcher();
		holder.text2View.setVisibility(View.VISIBLE);
		holder.text2View.setText(debugText);
		holder.position = config.getPosition();
		updateInfoVisibility(config, holder);
		// Binds the listener only when the engine resolves the item's matcher; otherwise this call
		// binds none.
		if (controller.getEngine().indexOf(config.getMatcher()) != null)
		{
			holder.bind(listener, config);
		}
		// With a description, the main line shows it (styled first for example hits) and the
		// second line shows debugText. Without one, the second and third lines are hidden and the
		// main line shows debugText, or the headword when debugText is also null.
		if (descText != null)
		{
			if (FullTextSearchType.FullTextSearchExample == searchType)
			{
				descText = WordAdapter.applyStyle(descText, context, true, false);
			}
			holder.textView.setText(descText);
		}
		else
		{
			holder.text2View.setVisibility(View.GONE);
			holder.text3View.setVisibility(View.GONE);
			if (debugText != null)
			{
				holder.textView.setText(debugText);
			}
			else
			{
				holder.textView.setText(config.getHeadword());
			}
		}
	}

	/**
	 * Rejects any word that carries phonetic or context text. Otherwise it accepts when, under the
	 * dictionary's own comparison, the headword equals the query or one of the query's flag-0
	 * forms. With forms ["go", 0, "gone", 1], headword "go" passes and "gone" does not.
	 */
	@Override
	public final boolean isAllowedWord(Dictionary dict, String debugText, WordItem word)
	{
		if (!TextUtils.isEmpty(word.getPhonetic()) || !TextUtils.isEmpty(word.getContextText()))
		{
			return false;
		}
		if (dict.compareWords(debugText, word.getHeadword()) == 0)
		{
			return true;
		}
		// word forms come as (String form, Short flag) pairs; only flag 0 is taken
		final Object[] items = dict.getWordFormsInternal(debugText);
		// With no forms the list is the shared immutable empty list. Nothing is added to it,
		// because the loop below runs only when items is non-null.
		final List<String> executed = items != null ? new ArrayList<String>(items.length) : Collections.<String>emptyList();
		int r;
		if (items != null)
		{
			int k;
			// Iterates length/2 pairs, so a trailing unpaired element is ignored, and any pair
			// whose types are not String and Short is skipped.
			for (r = 0; r < items.length / 2; r++)
			{
				Object key = items[2 * r];
				Object value = items[2 * r + 1];
				if ((!(key instanceof String)) || (!(value instanceof Short)))
					continue;
				String form = (String) key;
				k = (Short) value;
				if (k == 0)
					executed.add(form);
			}
		}
		for (String task : executed)
		{
			r = dict.compareWords(task, word.getHeadword());
			if (r == 0)
				return true;
		}
		return false;
	}

	@Override
	public final boolean canTranslate(WordItem word, WordLookupController activity)
	{
		return false;
	}

	@Override
	public final boolean hasTrial()
	{
		return false;
	}

	@Override
	public final boolean showsBanner()
	{
		return false;
	}

	@Override
	public final boolean isLicenseRequired()
	{
		return true;
	}

	@Override
	public final boolean isOfflineOnly()
	{
		return true;
	}

	@Override
	public final boolean isSearchEnabled()
	{
		return false;
	}

	@Override
	public int getColumnCount()
	{
		return 4;
	}

	@Override
	public final boolean usesLargeText()
	{
		return true;
	}

	@Override
	public final boolean isLargeTextEnabled()
	{
		return true;
	}

	@Override
	public final boolean hasPremiumFeatures()
	{
		return true;
	}

	@Override
	public final boolean showsWordList()
	{
		return false;
	}

	@Override
	public int getBaseTextSize()
	{
		// Multiplies 8 by the default scale, divides by 12, multiplies by 16 and rounds. Scale 1.0
		// gives 10.67, which rounds to 11; scale 1.5 gives 16.
		return Math.round(8f * DictionaryUtils.getDefaultScale() / 12f * 16f);
	}

	@Override
	public int getLayoutWidth()
	{
		return LayoutUtils.isTablet() ? 188 : 173;
	}

	@Override
	public int getSizePercent()
	{
		return 120;
	}

	@Override
	public int getMaxSizePercent()
	{
		return 256;
	}

	@Override
	public int getIconSize()
	{
		return LayoutUtils.isTablet() ? 21 : 20;
	}

	@Override
	public float getScaledFontSize()
	{
		return 12;
	}

	@Override
	public float getScaledMaxFontSize()
	{
		return 30;
	}

	@Override
	public Dictionary getCurrentDictionary()
	{
		// Reads the dictionary from the application's session, creating the session if none exists
		// yet.
		return LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
	}

	@Override
	public String getFooterText()
	{
		// Returns an inline style attribute with leading and trailing spaces, not visible text.
		return " style='margin-top: 8px;' ";
	}

	@Override
	public final boolean isBreakable()
	{
		return ProductCatalog.hasActiveProduct();
	}

	/**
	 * Returns PRODUCT_FRGM only when exactly one product is active and at least one of its
	 * getEntriesByFlag(false) entries is DOWNLOADED; otherwise it returns the empty set. The loop
	 * stops at the first downloaded entry.
	 */
	@Override
	public final EnumSet<BrandingFragmentType> getExtraProducts()
	{
		final LinkedList<Dictionary2> products = ProductCatalog.getActiveProducts();
		EnumSet<BrandingFragmentType> result = EnumSet.noneOf(BrandingFragmentType.class);
		if (products.size() == 1)
		{
			final Dictionary2 product = products.get(0);
			for (ContentItem entry : product.getEntriesByFlag(false))
			{
				ContentState state = BaseDownloadManager.getInstance().getBaseState(product, entry);
				if (ContentState.DOWNLOADED == state)
				{
					result = EnumSet.of(BrandingFragmentType.PRODUCT_FRGM);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final boolean isHintShown()
	{
		return true;
	}

	@Override
	public final boolean isTrackingEnabled()
	{
		return false;
	}

	@Override
	public final boolean isAdEnabled()
	{
		return false;
	}

	@Override
	public final boolean isPremiumLocked()
	{
		return true;
	}

	@Override
	public BrandingHost createFooterView(Context ctx, Dictionary dictionary)
	{
		// Creates a new FavoritesInitializer on each call; onStop obtains its host this way
		// through the BrandSpecs singleton.
		return new FavoritesInitializer(ctx, dictionary);
	}

	@Override
	public final BrandingOptions createAnimator(View view)
	{
		// Width is 84 percent of the view's width, and height is 70 percent in landscape or 60
		// percent otherwise, both truncated. A 1000 by 600 landscape view gives 840 by 420. A view
		// not yet laid out reports 0 by 0, so the options come out 0 by 0.
		final boolean isLandscape = view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		final int width = (int) (view.getWidth() * 0.84);
		final double height = view.getHeight();
		final double k = isLandscape ? 0.7 : 0.6;
		final int iHeight = (int) (height * k);
		return new BrandingOptions(false, width, iHeight);
	}

	@Override
	public final boolean isHomeEnabled(ActionBarActivity activity)
	{
		// Sets a transparent action bar icon as a side effect before reporting home as enabled, so
		// the activity must have a support action bar.
		activity.getSupportActionBar().setIcon(R.drawable.transparent);
		return true;
	}

	@Override
	public boolean isCloudSync()
	{
		return true;
	}

	@Override
	public final Screen getInfoProduct()
	{
		return Screen.INFO_ACKNOWLEDGEMENTS;
	}

	@Override
	public int getStartIndex()
	{
		return 1;
	}

	@Override
	public final boolean isVisibleOnStart()
	{
		// True once the ALREADY_INITIALIZED key in the private INIT_FAVS_PREFS file is true, and
		// false when the key is absent. onStop skips seeding while this returns true.
		SharedPreferences prefs = LaunchApplication.getInstance().getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE);
		return prefs.getBoolean("ALREADY_INITIALIZED", false);
	}

	@Override
	public String normalizeText(String article)
	{
		// Performs the same placeholder substitution as getStyleSheet, but uses the default scale
		// directly as the factor instead of a percentage. With scale 2.0, %FONT_SIZE_H2_PT%
		// becomes 26. The replacements are plain digits, so replaceAll treats none of them as
		// group references.
		Map<String, String> scaleFontSizes = scaleFontSizes(DictionaryUtils.getDefaultScale());
		for (String key : scaleFontSizes.keySet())
		{
			article = article.replaceAll(key, scaleFontSizes.get(key));
		}
		return article;
	}

	@Override
	public final boolean isOfflineCached()
	{
		return true;
	}

	@Override
	public final boolean isLoggedIn()
	{
		// Reports logged in exactly when the catalog is not enabled.
		return !ProductCatalog.getInstance().isEnabled();
	}

	@Override
	public final void applyActionBar(ActionBarActivity activity)
	{
	}

	@Override
	public int getLabelColor(Context ctx)
	{
		return ctx.getResources().getColor(R.color.words_list_accent_color);
	}

	@Override
	public void onStop(Context ctx)
	{
		// Returns at once when the favourites flag is already set.
		final boolean initialized = isVisibleOnStart();
		if (initialized)
		{
			return;
		}
		Dictionary dictionary = getCurrentDictionary();
		// The host comes from the BrandSpecs singleton and is refreshed before its context and
		// dictionary are read. The asset is then opened through the host's context, not through
		// ctx.
		final BrandingHost source = BrandSpecs.getInstance().createFooterView(ctx, dictionary);
		source.refresh();
		InputStream inputStream = null;
		Context hostContext = source.getContext();
		Dictionary hostDictionary = source.getDictionary();
		try
		{
			inputStream = hostContext.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
			// Parsing runs synchronously on the calling thread.
			final SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
			DefaultHandler handler = createSaxHandler(source, hostDictionary);
			saxParser.parse(inputStream, handler);
		}
		catch (Exception e)
		{
			// Any failure, from opening the asset through parsing, disables the host and returns
			// without enabling it. The finally block still closes the stream.
			e.printStackTrace();
			source.setEnabled(false);
			return;
		}
		finally
		{
			// Close errors are swallowed, so they cannot replace an earlier exception or undo a
			// successful parse.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		// Reached only after a parse that threw nothing.
		source.setEnabled(true);
	}

	@Override
	public float getHeaderHeight()
	{
		return 18;
	}

	@Override
	public Map<String, Integer> getSortedLabels(Context ctx)
	{
		// A TreeMap iterates in key order rather than insertion order: full_text_search, then
		// history, then simple_search.
		Map<String, Integer> result = new TreeMap<>();
		result.put("[icon_simple_search]", R.drawable.icn_search_headword);
		result.put("[icon_full_text_search]", R.drawable.icn_search_fts);
		result.put("[icon_history]", R.drawable.icn_history_dark);
		return result;
	}

	@Override
	public int[] getSubstitutionIds()
	{
		// Returns a new array on each call, so a caller that changes it does not affect later
		// calls.
		return new int[]{0, 3};
	}

	@Override
	public final boolean isEditable()
	{
		return false;
	}

	@Override
	public final boolean isBlocked()
	{
		return true;
	}
}
