/*
 * Customizes a dictionary app's look and behaviour by overriding BrandSpecs hooks: direction
 * labels, list item backgrounds, fonts, menus, history clearing, panels and product screens.
 * Language codes become localized direction names through a static map filled when the class
 * loads, and flag drawables, history rows and the headword title all reuse it. Many hooks return
 * fixed values, such as empty titles or constant flags. Several hooks read the current product
 * from LaunchApplication, so they depend on it being set before they are called.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Pair;
import android.util.StateSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.drawer.FlashcardDrawerMenu;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.translation.ArticleHtmlBuilder2;
import com.evrivo.translation.CharacterRule;
import com.evrivo.translation.ViewMode;
import com.evrivo.widget.TextDrawable;
import com.evrivo.wrappers.engine.IntPair;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class DirectionBranding extends BrandSpecs {

	/**
	 * Maps language codes to the string resource ids of their direction names.
     */
	private static HashMap<String, Integer> directionNames = new HashMap<String, Integer>();
    static {
		// The map is declared above this block, so it exists before these calls run. Only these
		// five languages get a localized name; any other language falls back to its raw code.
		putDirectionName(Language.English, "grote_direction_english");
		putDirectionName(Language.Dutch, "grote_direction_dutch");
		putDirectionName(Language.German, "grote_direction_german");
		putDirectionName(Language.French, "grote_direction_french");
		putDirectionName(Language.Spanish, "grote_direction_spanish");
    }
    
	/**
	 * Resolves the resource name to an id once, at class-load time, and keys the map by the
	 * language code.
	 */
	private static void putDirectionName(Language language, String resourceName) {
		directionNames.put(language.code, ResourceUtils.getStringId(resourceName));
	}
    
    /**
     * Converts an ordinal back to a Language and looks up its name; a language without an entry
     * returns its code unchanged.
     */
    private static String directionNameByIndex(int idx) {
    	Language language = Language.fromIndex(idx);
    	Integer nameId = directionNames.get(language.code);
    	return nameId != null ? ResourceUtils.getString2(nameId) : language.code;
    }
    
    /**
     * The two-letter forms "ge" and "du" both map to German and "sp" maps to Spanish before
     * Language.fromCode is consulted. Checks ignore case, and all other codes go through fromCode.
     */
    private static String directionNameByCode(String iso) {
    	if (iso.equalsIgnoreCase("ge") || iso.equalsIgnoreCase("du"))
    		return directionNameByIndex(Language.German.ordinal());
    	
    	if (iso.equalsIgnoreCase("sp"))
    		return directionNameByIndex(Language.Spanish.ordinal());
    	
    	return directionNameByIndex(Language.fromCode(iso).ordinal());
    }
    
	@Override
	public int findWordIndex(Dictionary dict, String value) {
		return dict.findWordByTextExtended(value, 1);
	}
	
    @Override
    protected Drawable getFlagDrawable(Resources res, Dictionary dict, boolean forStart) {
    	if (forStart) {
	        TextDrawable drawable = new TextDrawable(directionNameByIndex(dict.getCurrentLanguagePair().getSourceLanguage().ordinal()));
	        drawable.setAlpha(220);
	        return drawable;
    	}

        TextDrawable drawable = new TextDrawable(directionNameByIndex(dict.getCurrentLanguagePair().getTargetLanguage().ordinal()));
        drawable.setAlpha(100);
        return drawable;
    }

	@Override
	public Drawable getItemBackground(WordItem word, Context context, Dictionary dictionary, int position) {
		StateListDrawable res = new StateListDrawable();
		res.addState(new int[]{android.R.attr.state_pressed}, context.getResources()
				.getDrawable(R.drawable.list_item_interactive));
		res.addState(new int[]{android.R.attr.state_activated,
				R.attr.state_half_selection}, context.getResources()
				.getDrawable(R.color.list_item_sel_half));
		res.addState(new int[]{android.R.attr.state_activated}, context.getResources()
				.getDrawable(R.color.list_item_sel_full));
		res.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
		res.addState(new int[]{android.R.attr.state_focused}, context.getResources()
				.getDrawable(R.drawable.list_item_interactive));
		return res;
	}

	@Override
	protected Spannable createExtraPanelText(Context context, CharSequence headWordText, String partOfSpeechText) {
		return appendStyledSuffix(headWordText, partOfSpeechText, "",
				new RelativeSizeSpan(0.7f), new SuperscriptSpan());
	}
	
	@Override
	public WordItem resolveWord(Dictionary dictionary, WordItem word) {
		IntPair redirect = WordLookupController.resolveTarget(dictionary, word);
		if (redirect != null) {
			// word is redirect to another word
			WordItem resolved = dictionary.getWordItemByGlobalIndex(redirect.first, redirect.second, false);

			if (word.getPartOfSpeech() == null)
				word.setPartOfSpeech(resolved.getPartOfSpeech());
			if (word.getTranslation() == null)
				word.setTranslation(resolved.getTranslation());
		}

		return word;
	}

	@Override
	public DrawerController createDrawerView(final MainNavDrawerActivity activity,
			View lastView) {
		return new FlashcardDrawerMenu(activity, lastView);
	}
	
	@Override
	public FontInfo getFont(int role, boolean wordForms, boolean transcriptions, boolean latin) {
		if (role != 0) {
			if (role == ViewMode.SERIF)
				return FontManager.findFontInfoWithFallback(FontFace.MERRIWEATHER.familyName, wordForms, transcriptions, latin);
			if (role == ViewMode.SANS_SERIF)
				return FontManager.findFontInfoWithFallback(FontFace.MERRIWEATHER_SANS.familyName, wordForms, transcriptions, latin);
			if (role == ViewMode.NUMERALS)
				return FontManager.findFontInfoWithFallback(FontFace.COMBINUMERALS_LTD.familyName, wordForms, transcriptions, latin);
			if (role == ViewMode.NOTO_SANS)
				return FontManager.findFontInfoWithFallback(FontFace.NOTO_SANS.familyName, wordForms, transcriptions, latin);
		}
    	return super.getFont(role, wordForms, transcriptions, latin);
	}
	
	@Override
	public String getHeadwordText(Dictionary dictionary, Context context) {
		String dictTitle = super.getHeadwordText(dictionary, context);
		// e.g. "en-ru"
		String directionText = dictTitle.substring(dictTitle.length() - 5, dictTitle.length());
		
		// apply transformation only if string matches
		// /[a-z|A-Z]{2}-[a-z|A-Z]{2}/
		if (directionText.matches("[a-z|A-Z]{2}-[a-z|A-Z]{2}")) {
			String source = directionNameByCode(directionText.substring(0, 2).toLowerCase());
			String dest = directionNameByCode(directionText.substring(3, 5).toLowerCase());
			
			return dictTitle.replaceAll("[a-z|A-Z]{2}-[a-z|A-Z]{2}", source.concat("-").concat(dest));
		}
		
		return dictTitle;
	}
	
	@Override
	public String getDictionaryName(Dictionary dic, ActionBarActivity activity) {
		return "";
	}
	
	@Override
	public String getSubtitle(Dictionary dictionary, ActionBarActivity activity, @Nullable WordItem wordItem) {
		return "";
	}

	@Override
	public void onPersistentChanged(final ActionBarActivity activity, final HistoryTable table) {
	    Dialogs.showYesNoDialog(activity, ResourceUtils.getStringValue("history_clear_dialog_msg_header"),
	    		ResourceUtils.getStringValue("history_clear_dialog_msg_all"), new Runnable() {
	            @Override
	            public void run() {
	                table.clearAll();
	            }
	        });
	}
	
	@Override
	protected String getHistoryItemText(WordItem wordItem) {
		return directionNameByIndex(wordItem.getMatcher().getSourceLanguage().ordinal()) + "-"
				+ directionNameByIndex(wordItem.getMatcher().getTargetLanguage().ordinal());
	}

	@Override
	public void configureMenu(WordsActivity activity, Menu menu, final WordLookupController lookup, final WordListSelector dictionaries) {
		activity.getMenuInflater().inflate(
				activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
						|| LayoutUtils.isTablet() ? R.menu.words_always : R.menu.words,
				menu);
		MenuItem directionItem = menu.findItem(R.id.direction);
				
		if (lookup.getSession().isDictionary() && dictionaries.isReady()) {
			directionItem.setVisible(true);
			directionItem.setIcon(getFlagsSwitchDrawable(dictionaries.currentDictionary(), activity.getResources()));
		} else {
			directionItem.setVisible(false);
		}

		// hack: hide title for unidirectional
		if (LaunchApplication.getCurrentProduct().langFrom.equals(LaunchApplication.getCurrentProduct().langTo))
			activity.getSupportActionBar().setTitle("");
	}

	/**
	 * Clears title and subtitle of the provided action bar.
	 */
	@Override
	public void updateTitle(Dictionary dictionary, ActionBar bar, ActionBarActivity activity) {
		bar.setTitle("");
		bar.setSubtitle("");
	};

	@Override
	public boolean isLandscape(Configuration config) {
		return true;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.favorites_del:
		case R.id.favorites_add:
		case R.id.flashcards_add:
		case R.id.flashcards_del:
			return true;
		}
		return false;
	}

	@Override
	public boolean canShowPanel(ActionBarActivity dictionaryActivity, boolean isAboutPanel) {
		// all panels except in the share screen
		return !(dictionaryActivity instanceof ShareActivity);
	}
	
	@Override
	public boolean canTranslate(WordItem word, WordLookupController controller) {
		if (!word.getMatcher().getSourceLanguage().code.equals(Language.Spanish.code))
			return false;

		return ArticleHtmlBuilder2.hasMorphoForms(controller.selectDictionary(word), word);
	}
	
	@Override
	public boolean usesLargeText() {
		return true;
	}
	
	@Override
	public String getFooterText() {
		return " style='vertical-align: -30%;' ";
	}
	
	@Override
	public String getPromoText() {
		int size = (int) Math.floor(DictionaryUtils.getDefaultScale() * getHeaderHeight() * 0.8f);

		StringBuilder sb = new StringBuilder();
		sb.append("<img src='file:///android_asset/icons/verb.svg' width=\"");
		sb.append(size);
		sb.append("\" height=\"");
		sb.append(size);
		sb.append("\" style='vertical-align: -30%;");
		sb.append("' />");

		return sb.toString();
	}
	
	@Override
	public boolean isSwipeEnabled() {
		return false;
	}
	
	@Override
	public boolean isTabletOnly() {
		return Language.fromCode(LaunchApplication.getCurrentProduct().langFrom).code
			.equals(Language.Spanish.code);
	}
	
	@Override
	public boolean isFullscreen() {
		return true;
	}

	@Override
	public EnumSet<BrandingFragmentType> getExtraProducts() {
		LinkedList<Dictionary2> dicts = ProductCatalog.getActiveProducts();
		ContentState dictState = null, soundState = null;
		
		if (!dicts.isEmpty()) {
			Dictionary2 dict = dicts.get(0);
			dictState = BaseDownloadManager.getInstance().getBaseState(dict, dict.getDefaultEntry());
			List<ContentItem> items = dict.getEntriesOfType(ComponentType.SOUND);
			if (!items.isEmpty())
				soundState = BaseDownloadManager.getInstance().getBaseState(dict, items.get(0));
		}

		if (dictState == ContentState.DOWNLOADED || soundState == ContentState.DOWNLOADED)
			return EnumSet.of(BrandingFragmentType.SETTINGS_FRGM, BrandingFragmentType.PRODUCT_FRGM);

		return EnumSet.noneOf(BrandingFragmentType.class);
	}

	@Override
	public BrandingOptions createAnimator(View contentPane) {
		int translationXOff = Math.round(contentPane.getWidth() * 0.75f),
				translationYOff = Math.round(contentPane.getHeight() * 0.5f);
		
		return new BrandingOptions(true, translationXOff, translationYOff);
	}
	
	@Override
	public boolean isHomeEnabled(ActionBarActivity activity) {
		int iconRes = ResourceUtils.getDrawableId("ab_dvd_icon");
		return new HomeButtonHelper(activity, iconRes, iconRes).applyHomeIcon();
	}
	
	@Override
	public int getFooterHeight() {
		return 1;
	}
	
	@Override
	public boolean isCloudSync() {
		return true;
	}
	
	@Override
	public boolean isSearchSuggested() {
		return !LayoutUtils.isTablet() 
				&& LaunchApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	@Override
	public List<ComponentType> getDefaultDrawerItems() {
		return Arrays.asList(ComponentType.WORDFORM, ComponentType.MORPHO);
	}
	
	@Override
	public HashMap<Character, CharacterRule> getAccentReplacements() {
	    HashMap<Character, CharacterRule> result = super.getAccentReplacements();
	    
		result.put('\u0303', new CharacterRule(
				new Pair<String, String>("accent_0303_replace_lc", ".accent_0303_replace_lc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-15%;text-align:center;}"),
				new Pair<String, String>("accent_0303_replace_uc", ".accent_0303_replace_uc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-35%;text-align:center;}")
		));
		return result;
	};
	
	@Override
	public Integer getDefaultLanguageId() {
		return R.drawable.drawer_study;
	}
	
	@Override
	public boolean isTwoPane() {
		return true;
	}

	@Override
	public void applyActionBar(ActionBarActivity activity) {
		activity.getSupportActionBar().setTitle("");
	}
	
	@Override
	public boolean isEditLocked() {
		return true;
	}
	
	@Override
	public String getAppTitle(Context context) {
		return "";
	}
	
	@Override
	public Boolean isPrimaryCheck() {
		return true;
	}
	
	@Override
	public boolean isSearchBarVisible() {
		return !LaunchApplication.getCurrentProduct().hasEntryOfType(ComponentType.SOUND);
	}
}
