/*
 * Provides one fixed brand setup for the main screen: fonts chosen by view mode, word-list titles
 * built as styled spans, headword label rewrites, a drawer menu, confirmation dialogs, and a map
 * from label placeholders to drawable ids. Most overrides return constants. The others combine
 * helpers such as FontManager, Dialogs and ProductCatalog. Clearing history goes through a yes/no
 * dialog whose action is a HistoryClearAction, and flashcard sorting uses a FlashcardComparator
 * built from this instance.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.drawer.MainDrawerMenu;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.WissenwertesBlock;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.PaddingType;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.util.CustomTypefaceSpan;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.translation.ViewMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class MainScreenBranding extends BrandSpecs{

    @Override
    public final int getDefaultPadding() {
    	return PaddingType.NORMAL;
	}

    @Override
    public final int getProductIconResId(Resources resources, final String packageName, String productCode) {
        // productCode is ignored, so every product gets the same ab_dvd_icon drawable, looked up
        // by name in the given package. getIdentifier returns 0 if no drawable has that name.
        return resources.getIdentifier("ab_dvd_icon", "drawable", packageName);
    }

    @Override
    public final ActivityLaunchMode getActivityTransition(Screen mode, Activity activity, boolean locked, Class<?> target) {

    	// History, favorites, the info pages and flashcards open as child activities; every other
    	// screen replaces the current activity. The locked flag and the target class play no part
    	// in the choice.
    	ActivityLaunchMode result;
    	switch (mode)
    	{
            case HISTORY:
            case FAVORITES:
            case INFO_NEWS:
            case INFO_HELP:
            case INFO_SOFTWARE:
            case INFO_ACKNOWLEDGEMENTS:
            case FLASHCARD:
                result = ActivityLaunchMode.AS_CHILD_ACTIVITY;
                break;
            default:
                result = ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
                break;
    	}

    	return result;
    }

    @Override
    public final DrawerController createDrawerView(MainNavDrawerActivity activity, View root) {
    	return new MainDrawerMenu(activity, root);
	}

    @Override
	public final FontInfo getFont(int viewMode, boolean bold, boolean title, boolean italic) {
		// Lyon Text is kept for any view mode that none of the checks below match. The chosen
		// family is then resolved together with the bold, title and italic flags.
		String familyName = FontFace.LYON_TEXT_APP.familyName;

		if (viewMode == ViewMode.SANS) {
			familyName = FontFace.FONT_1234_SANS_REGULAR.familyName;
		} else if (viewMode == ViewMode.GENTIUM) {
			familyName = FontFace.GENTIUM.familyName;
		} else if (viewMode == ViewMode.TRAJECTUM) {
			familyName = FontFace.TRAJECTUM.familyName;
		} else if (viewMode == ViewMode.GROTESK) {
			familyName = FontFace.ATLAS_GROTESK_APP.familyName;
		}

		return FontManager.findFontInfoWithFallback(familyName, bold, title, italic);
	}

    @Override
    public final CharSequence getItemTitle(WordItem word, Context context) {
        CharSequence displayText = null;

        // Falls back to the bare headword when either the part of speech or the translation is
        // empty, because the styled form needs both.
        if (TextUtils.isEmpty(word.getPartOfSpeech()) || TextUtils.isEmpty(word.getTranslation())) {
            displayText = word.getHeadword();
        } else {
            final String text = word.getHeadword();
            // Translation as a small superscript, followed by the colored part of speech
            final String subtitle = "<sup><sup><small><small>" + word.getTranslation() + "</small></small></sup></sup>" + " <font color=\"#5A7369\">" + word.getPartOfSpeech() + "</font>";

            // Html.fromHtml turns the markup into spans, and the builder wrapping them lets a
            // typeface span and the headword be added afterwards.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(Html.fromHtml(subtitle));

            FontInfo fontInfo = FontManager.findFontInfoWithFallback(FontFace.ATLAS_GROTESK_APP.familyName, false, false, true);
            // The subtitle's typeface is the italic Atlas Grotesk face, loaded from the app assets
            // by its file name.
            Typeface typeface = FontManager.loadTypeface(context.getAssets(), fontInfo.fileName);

            // The span is set before the headword is inserted, and text inserted at the start of
            // an exclusive-exclusive span is not covered by it, so only the subtitle gets this
            // typeface.
            spanBuilder.setSpan(new CustomTypefaceSpan(typeface), 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With headword "walk", translation "lopen" and part of speech "verb", this shows
            // walk, then a small raised lopen, a space, and verb in the given color.
            spanBuilder.insert(0, text);
            displayText = spanBuilder;
        }
        return displayText;
    }

    @Override
    public final String getHeadwordText(Dictionary dictionary, Context context) {
    	// The inherited text must not be null, since endsWith is called on it directly.
    	String headword = super.getHeadwordText(dictionary, context);

    	// Drops a trailing " Nl" of three characters: "Voorbeeldzinnen Nl" becomes
    	// "Voorbeeldzinnen", which the check below then shortens to "Voorbeelden".
    	if(headword.endsWith(" Nl")) {
    		headword = headword.substring(0, headword.length() - 3);
    	}
    	
    	if(headword.equals("Voorbeeldzinnen")) {
    		headword = "Voorbeelden";
    	} else if(headword.equals("Binnen artikelen")) {
    		headword = "Artikelen";
    	}
    	
    	return headword;
    }

    @Override
    public final String getDictionaryName(Dictionary dictionary, ActionBarActivity activity) {
        return "";
    }

    @Override
    public final String getSubtitle(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        return "";
    }

    @Override
    public final String getFontFamily(boolean bold, boolean italic) {
        // Only the resolved font's file name is returned, or null when no font info is found.
        FontInfo fontInfo = FontManager.findFontInfoWithFallback(FontFace.LYON_TEXT_APP.familyName, bold, italic, false);
        return fontInfo!=null ?fontInfo.fileName : null;
    }

    @Override
    public final FontInfo getFontOverride() {
        return FontManager.findFontInfoWithFallback(FontFace.ATLAS_GROTESK_APP.familyName, false, false, true);
    }

    @Override
    public final List<WissenwertesBlock> getBlocks(WordLookupController lookupController) {
        // A new empty list on each call, so callers may add to it.
        return new LinkedList<WissenwertesBlock>();
    }

    @Override
    public final List<HideBlockState> buildBlocks(JSONObject result) {
        // The returned list always holds exactly one block, built by the inherited buildBlock from
        // the whole JSON result.
        HideBlockState block = buildBlock(result, 1, 0);
        List<HideBlockState> root = new ArrayList<HideBlockState>(1);
        root.add(block);
        return root;
    }

    @Override
    public final boolean showsDemoBanner() {
        return true;
    }

    @Override
    public final void runAction(Activity activity, Runnable action) {
        // The action is not run here; it is handed to a yes/no dialog that has no title and shows
        // the delete-several-flashcards message.
        Dialogs.showYesNoDialog(activity, null, ResourceUtils.getStringValue("delete_several_flashcard_confirmation"), action);
    }

    @Override
    public final boolean isNetworkAllowed() {
        return false;
    }

    @Override
    public final void onPersistentChanged(ActionBarActivity activity, HistoryTable table) {
        // History is not cleared here; the dialog is given a HistoryClearAction, which calls
        // table.clearAll() when run.
        Dialogs.showYesNoDialog(activity,
                ResourceUtils.getStringValue("history_clear_dialog_msg_header"),
                ResourceUtils.getStringValue("history_clear_dialog_msg_all"),
                new HistoryClearAction(this, table));
    }

    @Override
    public final void configureMenu(WordsActivity activity, Menu menu, WordLookupController lookupController, WordListSelector extraPanel) {
        // The words_always menu is added only on tablets; on other devices the menu is left
        // unchanged.
        if (LayoutUtils.isTablet()) {
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.words_always, menu);
        }
    }

    @Override
    public final boolean isLandscape(Configuration configuration) {
        // Reports landscape whatever the configuration says.
        return true;
    }

    @Override
    public final EnumSet<BrandingFragmentType> getExtraProducts() {
        final LinkedList<Dictionary2> products = ProductCatalog.getActiveProducts();
        final EnumSet<BrandingFragmentType> result = EnumSet.noneOf(BrandingFragmentType.class);

        // The settings fragment is offered only when exactly one product is active and that
        // product's default entry is DOWNLOADED. With zero or several products, or any other
        // state, the returned set stays empty.
        if (products.size() == 1) {
            Dictionary2 currentProduct = products.get(0);
            ContentState state = BaseDownloadManager.getInstance().getBaseState(currentProduct, currentProduct.getDefaultEntry());

            if (state == ContentState.DOWNLOADED) {
                result.add(BrandingFragmentType.SETTINGS_FRGM);
            }
        }

        return result;
    }

    @Override
    public final boolean isHintShown() {
        return true;
    }

    @Override
    public final String getHighlightHex() {
        return "#FFD202";
    }

    @Override
    public final boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final int getThemeId() {
        return BrandingModes.MODE_TWO;
    }

    @Override
    public final boolean hasTrial() {
        return false;
    }

    @Override
    public final int getProductType() {
        return BrandingFlag.ENABLED;
    }

    @Override
    public final boolean showsBanner() {
        return true;
    }

    @Override
    public final boolean isPromoHidden() {
        return true;
    }

    @Override
    public final TableFormat getListStyle() {
        return TableFormat.AsHtmlTable;
    }

    @Override
    public final boolean supportsLinks() {
        return false;
    }

    @Override
    public final boolean isSearchSuggested() {
        return true;
    }

    @Override
    public final int getSortIndex() {
        return ExitMode.DEFAULT;
    }

    @Override
    public final Comparator<? super CardBox> getSortComparator() {
        // A new comparator is built on each call; it puts card boxes with higher percentages
        // first.
        return new FlashcardComparator(this);
    }

    @Override
    public final boolean isDisplayed() {
        return true;
    }

    @Override
    public final boolean isVisibleFor(int cardType) {
        // Every card type except 1 is visible.
        return cardType != 1;
    }

    @Override
    public final void onResume(ActionBarActivity activity) {
        // The activity must have a support action bar, or the next call throws. Its content is
        // replaced by the search_bar layout as a custom view.
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setCustomView(R.layout.search_bar);
    }

    @Override
    public final int getListItemHeight(Context context) {
        int result = super.getListItemHeight(context);

        // Integer math shrinks the inherited height to three fifths (100 becomes 60, and 7 becomes
        // 21 / 5 = 4); any negative value becomes -1.
        if(result >= 0) {
        	result = result * 3 / 5;
        } else {
        	result = -1;
        }

        return result;
    }

    @Override
    public final int getSearchTypeId(Context context) {
        return SearchTypes.DEFAULT;
    }

    @Override
    public final Map<String, Integer> getSortedLabels(Context context) {
        // A TreeMap keeps the placeholders sorted by their text, so "[BTN_UPDATE_NEWS]" comes
        // before "[BUTTON_ADD_FAVOURITE]". Entries with -1 carry no drawable id.
        Map<String, Integer> mapping = new TreeMap<String, Integer>();
        // Looked up by name, as in getProductIconResId, so the id is 0 if the drawable is missing.
        mapping.put("[TABICON_MAINSCREEN]", context.getResources().getIdentifier("ab_dvd_icon", "drawable",
                context.getPackageName()));
        mapping.put("[TABICON_PLAY_AND_LEARN]", -1);
        mapping.put("[TABICON_FAVOURITES]", R.drawable.drawer_favourites);
        mapping.put("[TABICON_INFO]", R.drawable.drawer_info);
        mapping.put("[BUTTON_SHOW_SEARCH_MODES]", R.drawable.btn_search_dvd);
        mapping.put("[BUTTON_FULLTEXT_SEARCH]", R.drawable.icn_search_fts);
        mapping.put("[BUTTON_DEFAULT_SEARCH]", R.drawable.icn_search_headword);
        mapping.put("[BUTTON_WILDCARD_SEARCH]", R.drawable.icn_search_wildcard);
        mapping.put("[BUTTON_FUZZY_SEARCH]", R.drawable.icn_search_similar);
        mapping.put("[BUTTON_ANAGRAM_SEARCH]", R.drawable.icn_search_anagram);
        mapping.put("[BUTTON_HINT]", R.drawable.icn_info);
        mapping.put("[BUTTON_M]", R.drawable.button_morphoforms);
        mapping.put("[BUTTON_VAN_DALE]", R.drawable.icon);
        mapping.put("[BUTTON_HISTORY]", R.drawable.drawer_history);
        mapping.put("[BUTTON_LEFT]", R.drawable.icn_history_bck_dark);
        mapping.put("[BUTTON_RIGHT]", R.drawable.icn_history_fwd_dark);
        mapping.put("[BUTTON_ADD_FAVOURITE]", R.drawable.icn_add_favorites_dark);
        mapping.put("[BUTTON_ADD_FLASHCARD]", R.drawable.icn_flashcard_add_dark);
        // The previous and next viewed buttons reuse the history back and forward drawables.
        mapping.put("[BUTTON_GO_PREVIOUS_VIEWED]", R.drawable.icn_history_bck_dark);
        mapping.put("[BUTTON_GO_NEXT_VIEWED]", R.drawable.icn_history_fwd_dark);
        mapping.put("[BUTTON_SHOW_MORPHOLOGY]", R.drawable.button_morphoforms);
        mapping.put("[BUTTON_EXPAND]", R.drawable.icn_hideblock_expand_dark);
        mapping.put("[BUTTON_COLLAPSE]", R.drawable.icn_hideblock_collapse_dark);
        mapping.put("[ICON_GALGJE]", -1);
        mapping.put("[ICON_RAAD_HET_WOORD]", -1);
        mapping.put("[ICON_RAAD_HET_PLAATJE]", -1);
        mapping.put("[ICON_WOORDENTRAINER]", -1);
        mapping.put("[ICON_ELKE_DAG_EEN_WOORD]", -1);
        mapping.put("[TABICON_FLASHCARDS]", -1);
        mapping.put("[BUTTON_EDIT_FAVOURITES_LIST]", -1);
        mapping.put("[BUTTON_MARK_CARD]", -1);
        mapping.put("[BUTTON_SORT_CARDS_ALPHABETICALLY]", -1);
        mapping.put("[BUTTON_SORT_CARDS_PERCENTAGE]", -1);
        mapping.put("[BUTTON_DELETE_CARD]", R.drawable.icn_delete_dark);
        mapping.put("[TABICON_SETTINGS]", R.drawable.drawer_settings);
        mapping.put("[BUTTON_MARK_DELETE]", R.drawable.icn_check_sel);
        mapping.put("[BUTTON_RED_DELETE]", R.drawable.icn_delete_dark);
        mapping.put("[BUTTON_CLEAR_FAVOURITES]", R.drawable.icn_delete_dark);
        mapping.put("[BTN_UPDATE_NEWS]", R.drawable.drawer_news_icon);
        mapping.put("[BUTTON_SHARE]", R.drawable.abc_ic_menu_share_holo_dark);
        mapping.put("[MONOCHROME_ICON]", R.drawable.icon);
        return mapping;
    }

}
