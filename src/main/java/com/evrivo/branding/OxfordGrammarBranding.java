/*
 * Customises an Android dictionary app through overrides of DemoBrandingConfig: fonts, list item
 * titles, descriptions and backgrounds, translation HTML, search modes, the menu, stylesheets and
 * many fixed settings. The headword and folder type ids and the style table are cached per
 * language. They are loaded lazily from the current session's dictionary, and refreshLanguageCache
 * resets them when the language name or license type changes. Every method that reads them calls
 * ensureTypeIds or ensureStyles first. buildFontTag produces the bold Source Sans Pro HTML that
 * buildTranslationPair and getSubtitleItem return. bindListItem fills list rows through
 * getItemTitle and getItemDescription.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.StateSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.SortOrder;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.evrivo.branding.drawer.LocaleDrawer;
import com.evrivo.branding.wordsfragments.WordsFragmentOxfordGrammar;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.HistoryAdapter;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.StringPair;
import com.evrivo.translation.ViewMode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class OxfordGrammarBranding extends DemoBrandingConfig {

    @Override
    public float computeFontScale(boolean preferenceZoom, int textSize) {
        // Example: zoom on and textSize 100 gives 1.2 * 100 / 100 = 1.2; zoom off and textSize 150
        // gives 1.5.
        return (preferenceZoom ? 1.2f : 1.0f) * textSize / 100f;
    }

    @Override
    public int getMaxResults(WordsActivity activity, SearchMode searchType) {
        // Tablets get a fixed cap of 1000 results; other devices use whatever the base class
        // returns.
        return LayoutUtils.isTablet() ? 1000: super.getMaxResults(activity, searchType);
    }

    @Override
    public int findWordIndex(Dictionary dictionary, String searchString) {
        return dictionary.findWordByTextExtended(searchString, 1);
    }

    @Override
    public Drawable getItemBackground(WordItem item, Context context, Dictionary dictionary, int position) {
        // Must run first so folderType belongs to the current language, not a stale or unloaded
        // (-1) value.
        ensureTypeIds();
        Drawable result;
        // A folder row with no translation gets a flat rgb(228,228,221) fill, the same colour as
        // getBackgroundColor's #e4e4dd. Every other row gets a pressed-state highlight.
        if (item.getMaxIndex() == folderType && TextUtils.isEmpty(item.getTranslation())) {
            result = new ColorDrawable(Color.rgb(228, 228, 221));
        } else {
            StateListDrawable d = new StateListDrawable();
            d.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(R.drawable.list_item_interactive));
            // StateListDrawable uses the first state that matches, so the wildcard has to be added
            // last; if it came first, the pressed drawable would never show.
            d.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
            result = d;
        }
        return result;
    }

    @Override
    public WordsFragment createWordsFragment(WordsActivity activity, Dictionary dictionary) {
        return new WordsFragmentOxfordGrammar();
    }

    @Override
    public ActivityLaunchMode getActivityTransition(Screen type, Activity activity, boolean forResult, Class<?> clazz) {
        // Only the settings screen is forced to open as a child activity; every other screen keeps
        // the base class's choice.
        if (type == Screen.SETTINGS) {
            return ActivityLaunchMode.AS_CHILD_ACTIVITY;
        }
        return super.getActivityTransition(type, activity, forResult, clazz);
    }

    @Override
    public DrawerController createDrawerView(MainNavDrawerActivity activity, View drawer) {
        return new LocaleDrawer(activity, drawer);
    }

    @Override
    public String getBackgroundColor()
    {
        return "#e4e4dd";
    }

    @Override
    public FontInfo getFont(int type, boolean forceBold, boolean forceItalic, boolean allowSubstitute) {
        FontInfo info;
        switch (type) {
            // Both serif view modes are mapped to Charis SIL, with fallback allowed; all other
            // types are resolved by the base class.
            case ViewMode.SERIF_PRIMARY:
            case ViewMode.SERIF_SECONDARY:
                info = FontManager.findFontInfoWithFallback(FontFace.CHARIS_SIL.familyName, forceBold, forceItalic, allowSubstitute);
                break;
            default:
                info = super.getFont(type, forceBold, forceItalic, allowSubstitute);
        }
        return info;
    }

    /*
     * TRANSLATION PAIR PARSING
     */

    private int headwordType = -1, folderType = -1;
    /**
     * Style table that the cached ints of title and subtitle parts index into; null until
     * ensureStyles loads it, and reset to null on a language change.
     */
    private List<SldStyleInfo> styles = null;
    /**
     * Language name and license type seen at the last refresh; refreshLanguageCache compares them
     * with the current values to decide when to drop the caches.
     */
    private String lastLanguageName = null;
    private LicenseType currentLanguage = null;

    /**
     * Builds <font face='F' color='C'><b>[<i>]text[</i>]</b></font>. Only the text is
     * HTML-escaped, so "a<b" becomes "a&lt;b". Only the family name of the looked-up font is used.
     */
    private static String buildFontTag(String text, boolean italic, String color) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("<font face='");
        FontInfo font = FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, italic, true, true);
        sb.append(font.family);
        // color
        if (!TextUtils.isEmpty(color)) {
            // A null or empty colour leaves out the whole color attribute; the quote appended next
            // then closes the face attribute instead.
            sb.append("' color='");
            sb.append(color);
        }
        sb.append("'><b>");
        if (italic) sb.append("<i>");
        sb.append(TextUtils.htmlEncode(text));
        if (italic) sb.append("</i>");
        sb.append("</b></font>");
        return sb.toString();
    }

    private void refreshLanguageCache() {
        String englishName = LaunchApplication.getLanguageName();
        LicenseType currentType = LaunchApplication.getLicenseType();

        // TextUtils.equals treats two nulls as equal. The license type is compared by identity.
        // Setting the ids to -1 and the styles to null makes the next ensure call reload them.
        if (!TextUtils.equals(lastLanguageName, englishName) || currentLanguage != currentType) {
            // language changed, reset the cached ids and styles
            folderType = headwordType = -1;
            styles = null;
            lastLanguageName = englishName;
            currentLanguage = currentType;
        }
    }

    private void ensureTypeIds() {
        refreshLanguageCache();
        // Reloads when either id is still unset. The dictionary's list ids must have at least two
        // entries: entry 0 is taken as the headword type and entry 1 as the folder type, and a
        // shorter list makes get throw IndexOutOfBoundsException.
        if (headwordType < 0 || folderType < 0) {
            Dictionary dict = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
            List<Integer> typeIds = dict.getDictionaryConfig().getDictionaryLists();

            headwordType = typeIds.get(0);
            folderType = typeIds.get(1);
        }
    }

    private void ensureStyles() {
        refreshLanguageCache();
        // Loaded once per language; after that every call reuses the same list until
        // refreshLanguageCache clears it.
        if (styles == null) {
            Dictionary dict = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
            styles = dict.getStyleInfos();
        }
    }

    @Override
    public StringPair buildTranslationPair(WordItem headword, WordItem item, Boolean direction) {
        String output = "";
        // A null direction means the headword itself is rendered, and whatever item was passed in
        // is ignored.
        if (direction == null) {
            item = headword;
        }

        if (item != null) {
            ensureTypeIds();

            // Headword-type items produce text only when direction is null, using slot 4; with any
            // direction given they yield an empty string.
            if (item.getMinIndex() == headwordType) {
                if (direction == null) {
                    output = item.getSlot(4);
                }
            } else if (((headword == null || !headword.getBuffer().isConsumed()) || direction == null)) {
                // Other items show their translation when there is no headword, when the
                // headword's buffer is not consumed, or when direction is null.
                output = item.getTranslation();
            }
        }

        // The output is always wrapped, even when empty, so the first part of the pair is never
        // null; the second part is always null.
        return new StringPair(buildFontTag(output, false, null), null);
    }

    @Override
    public CharSequence getItemTitle(WordItem item, Context context) {
        ensureStyles();
        ensureTypeIds();

        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Joins the parts of cache list 0 in order, skipping null strings; each part takes the
        // italic, bold and colour of the style its cached int selects.
        int cnt = item.getCachedCount(0);
        for (int i = 0; i < cnt; i++) {
            String text = item.getCachedString(0, i);
            if (text == null) continue;
            int styleIdx = item.getCachedInt(0, i);
            // The cached int must be a valid index into styles, or get throws
            // IndexOutOfBoundsException.
            SldStyleInfo style = styles.get(styleIdx);

            SpannableString spannable = new SpannableString(text);
            WordAdapter.applyStyle(spannable, context, style.isItalic(), style.isBold());
            int color = style.getColor();
            // Example: a style colour of 0x303880, stored with no alpha, becomes 0xff303880, which
            // renders fully opaque.
            color |= 0xff000000; // force an opaque alpha channel
            spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append(spannable);
        }

        // Folder items put their translation in front as a grey bold prefix followed by a space.
        // With translation "3" and the part "run", the title reads "3 run".
        if (item.getMaxIndex() == folderType) {
            String positionStr = item.getTranslation();
            if (!TextUtils.isEmpty(positionStr)) {
                SpannableString spannable = new SpannableString(positionStr + " ");
                WordAdapter.applyStyle(spannable, context, false, true);
                spannable.setSpan(new ForegroundColorSpan(Color.rgb(165, 165, 165)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserting at 0 puts the prefix before the style parts that were already
                // appended.
                sb.insert(0, spannable);
            }
        }

        return sb;
    }

    @Override
    public CharSequence getItemDescription(WordItem item, Context context) {
        final String text1 = item.getSlot(2);
        // Slot 3 is read only for cached items; for others only slot 2 can appear.
        final String text2 = item.isCached() ? item.getSlot(3): null;

        SpannableStringBuilder sb = null;

        // Returns null when both texts are empty; bindListItem uses TextUtils.isEmpty, which
        // treats that null as empty.
        if (!TextUtils.isEmpty(text1) || !TextUtils.isEmpty(text2)) {
            sb = new SpannableStringBuilder();

            if (!TextUtils.isEmpty(text1)) {
                sb.append(WordAdapter.applyStyle(text1, context, false, true));
                // At this point the builder holds only text1, so the span colours just that part,
                // in rgb(230,96,0), the same #E66000 as getDefaultColor(true).
                sb.setSpan(new ForegroundColorSpan(Color.rgb(230, 96, 0)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2))
                sb.append(WordAdapter.applyStyle(" ", context, false, true));

            if (!TextUtils.isEmpty(text2)) {
                int start = sb.length();
                sb.append(text2);
                // The span starts after text1 and the separator, so only text2 gets the brown
                // colour.
                sb.setSpan(new ForegroundColorSpan(Color.rgb(159, 82, 26)), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    @Override
    public String getWordText(WordItem item) {
        return item.getHeadword();
    }

    @Override
    public String getStyleSheet(String name, int textSizePercent) {
        Resources res = LaunchApplication.getAppResources();
        // Builds a complete HTML page with the four Source Sans Pro faces taken from assets. name
        // is inserted into the script as the object whose onresize receives the height of div 'c'
        // on load and on each resize. textSizePercent sets the font size of the sample paragraph.
        String style = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>html{-webkit-text-size-adjust:none;} body,div{margin:0;padding:0;offset:0;outline:0;}@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}body {font-size: 21px;font-family: 'Source Sans Pro',Droid, sanserif, sans;}</style><script>window.onresize = function(e) { " + name + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head><body><div id='c'><p style='font-size:"+Integer.toString(textSizePercent)+"%;color:" + res.getString(R.string.colorP) + ";'>" + res.getString(R.string.settings_example_text) + "</p></div></body></html>";

        // The page is kept in styleSheetCache as well as returned.
        styleSheetCache = style;
        return styleSheetCache;
    }

    @Override
    public String getDefaultColor(boolean speaker) {
        if (speaker) return "#E66000";
        return "black";
    }

    @Override
    public Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController wordLookup, LoadCallback loadCallback) {
        Collection<InputHandler> behaviors = super.createWordsBehaviors(activity, wordLookup, loadCallback);
        Collection<InputHandler> filtered = new ArrayList<InputHandler>(behaviors.size());
        for (InputHandler handler: behaviors) {
            // Drops every BUFFER handler and keeps the others in their original order; this
            // matches getSearchModes, which offers only HEADWORD and CONTENTS.
            if (handler.getSearchType() != SearchMode.BUFFER) {
                filtered.add(handler);
            }
        }
        return filtered;
    }

    @Override
    public List<SearchMode> getSearchModes(WordsActivity activity) {
        return Arrays.asList(SearchMode.HEADWORD, SearchMode.CONTENTS);
    }

    @Override
    public void onPersistentChanged(final ActionBarActivity activity, final HistoryTable store) {
        // The dialog gets a runnable that clears the whole history table, the same action
        // AlternateHistoryClearListener performs.
        Dialogs.showYesNoDialog(activity, ResourceUtils.getStringValue("history_clear_dialog_msg_header"), ResourceUtils.getStringValue("history_clear_dialog_msg_all"), new Runnable() {
            @Override
            public void run() {
                store.clearAll();
            }
        });
    }

    @Override
    public void configureMenu(WordsActivity activity, Menu menu, WordLookupController wordLookup, WordListSelector listSelector) {
        // The base menu is built first, so R.id.direction must exist by then; Menu.findItem
        // returns null for a missing id, and the next line would throw.
        super.configureMenu(activity, menu, wordLookup, listSelector);
        MenuItem directionItem = menu.findItem(R.id.direction);
        directionItem.setVisible(false);
    }

    @Override
    public void bindListItem(ListItemHolder holder, WordItem item, HistoryAdapter adapter) {
        // text1View and iconRight are in both arrays, so they stay hidden for both kinds of row.
        View[] wordViews = {holder.folderNameView, holder.text1View, holder.iconRight, holder.iconLeft};
        View[] hiddenViews = {holder.textView, holder.text1View, holder.text2View, holder.text3View, holder.iconRight};
        // Word rows hide the folder name, text1 and both icons; folder (hierarchy) rows hide every
        // text view and the right icon.
        if (!item.isHierarchy()) {
            hiddenViews = wordViews;
        }
        for (View view : hiddenViews) {
            view.setVisibility(View.GONE);
        }

        if (!item.isHierarchy()) {
            // Word rows show the styled title, and show the description line only when it has
            // text; text3 is always hidden.
            holder.textView.setText(getItemTitle(item, adapter.activity));
            holder.textView.setVisibility(View.VISIBLE);
            CharSequence description = getItemDescription(item, adapter.activity);
            if (!TextUtils.isEmpty(description)) {
                holder.text2View.setText(description);
                holder.text2View.setVisibility(View.VISIBLE);
            } else {
                holder.text2View.setVisibility(View.GONE);
            }
            holder.text3View.setVisibility(View.GONE);
        } else {
            // Folder rows show only the headword as the folder name, with the grey folder icon on
            // the left.
            holder.folderNameView.setText(item.getHeadword());
            holder.folderNameView.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageResource(R.drawable.icn_gray_folder);
            holder.iconLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isCloudSync() {
        // Cloud sync is on only for devices that are not tablets.
        return !LayoutUtils.isTablet();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    /**
     * Shared by all instances and created on the first call to normalizeText.
     */
    private static DecimalFormat numberFormat = null;

    @Override
    public boolean isLandscape(Configuration config) {
        return true;
    }

    @Override
    public boolean shouldShowAd(WordItem wordItem, Pair<WordItem,WordItem> pair, WordLookupController wordLookup) {
        // True only when the lookup has no listener or an active one, the word's min index is in
        // favorites, and the word is neither pinned nor starred.
        return (wordLookup.getListener() == null || wordLookup.getListener().isActive())
                && wordLookup.isInFavorites(wordItem.getMinIndex()) && !wordItem.isPinned() && !wordItem.starred;
    }

    /**
     * ColorStateList uses the first matching state set, so the empty set, which matches
     * everything, must stay last. Activated labels get rgb(48,56,128), the #303880 used for italic
     * subtitle parts, and all others are black.
     */
    private final int[][] stateColorStates = new int[][]{
            new int[] { android.R.attr.state_activated },
            new int[]{}
    };

    private final int[] stateColors = new int[] {
        Color.rgb(48, 56, 128), Color.BLACK
    };

    @Override
    public ColorStateList getLabelColorList() {
        return new ColorStateList(stateColorStates, stateColors);
    }

    @Override
    public int getBaseTextSize() {
        return 21;
    }

    @Override
    public int getIconSize() {
        return 21;
    }

    @Override
    public float getScaledFontSize() {
        return 9.45f;
    }

    @Override
    public float getScaledMaxFontSize() {
        return 42f;
    }

    @Override
    public int getLayoutWidth() {
        return 100;
    }

    @Override
    public String normalizeText(String text) {
        double scale = DictionaryUtils.getDefaultScale();

        // Locale.ENGLISH symbols keep '.' as the decimal separator whatever the device locale, and
        // "#.##" keeps at most two decimals.
        if (numberFormat == null) {
            numberFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        }

        // Example: scale 1.25 gives normal 20, H1 32.5, H2 22.5, H3 20 and menu 17.5; with scale 1
        // the sizes are 16, 26, 18, 16 and 14.
        return text
                .replace("%FONT_SIZE_NORMAL_PT%", numberFormat.format(16 * scale))
                .replace("%FONT_SIZE_H1_PT%", numberFormat.format(26 * scale))
                .replace("%FONT_SIZE_H2_PT%", numberFormat.format(18 * scale))
                .replace("%FONT_SIZE_H3_PT%", numberFormat.format(16 * scale))
                .replace("%FONT_SIZE_MENU_PT%", numberFormat.format(14 * scale));
    }

    @Override
    public List<ComponentType> getDefaultDrawerItems() {
        return Arrays.asList(ComponentType.WORDFORM);
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    /**
     * Holds 0 and 20 and is sorted as a TreeSet; getExcludedTypes returns this same set, not a
     * copy.
     */
    Set<Integer> supportedTypes = new TreeSet<Integer>();

    public OxfordGrammarBranding() {
        supportedTypes.add(0);
        supportedTypes.add(20);
    }

    @Override
    public Set<Integer> getExcludedTypes() {
        return supportedTypes;
    }


    @Override
    public boolean isFlipEnabled() {
        return false;
    }

    @Override
    public boolean isSplitPane() {
        return true;
    }

    @Override
    public boolean isCompactMode() {
        return false;
    }

    @Override
    public SortOrder getSortOrder() {
        return SortOrder.ALPHABET_SORT_ASC;
    }

    @Override
    public boolean isWordHidden(WordItem wordItem) {
        return true;
    }

    @Override
    public int getMaxSizePercent() {
        return 200;
    }

    @Override
    public int getSizePercent() {
        return 45;
    }

    @Override
    public String getSubtitleItem(WordItem item) {
        ensureTypeIds();
        ensureStyles();

        int index = 0;
        // Non-headword items read cache list 0, the same list getItemTitle uses.
        if (item.getMinIndex() == headwordType) {
            // headword entries take their parts from cache list 20
            index = 20;
        }

        int cnt = item.getCachedCount(index);
        StringBuilder sb = new StringBuilder(100);

        for (int i = 0; i < cnt; i++) {
            String text = item.getCachedString(index, i);
            if (text == null) continue;
            int styleIdx = item.getCachedInt(index, i);
            SldStyleInfo style = styles.get(styleIdx);
            boolean italic = style.isItalic();
            String color = null;
            // Italic parts are coloured #303880; all other parts keep the tag's default colour
            // because buildFontTag receives null.
            if (italic) {
                color = "#303880";
            }
            // Each part becomes its own bold font tag, and the tags are joined with no separator;
            // items with no parts give an empty string.
            sb.append(buildFontTag(text, italic, color));
        }
        return sb.toString();
    }

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public boolean isCollapsed() {
        return true;
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public Map<String, Integer> getSortedLabels(Context context) {
        // The TreeMap iterates its keys in string order: [icon_abc], then [icon_contents], then
        // [icon_history].
        Map<String, Integer> results = new TreeMap<String, Integer>();
        results.put("[icon_abc]", R.drawable.contents);
        results.put("[icon_contents]", R.drawable.icn_search_headword);
        results.put("[icon_history]", R.drawable.drawer_history);
        return results;
    }

    @Override
    public boolean isHistoryShown() {
        return false;
    }

    @Override
    public Boolean isIgnoreCase() {
        return true;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public String[] getIgnoredWords() {
        // A new array is built on each call, so callers can change it without affecting later
        // calls.
        return new String[]{"com.oup.elt.oald9","com.oxford.oald.common.gp","com.oxford.oald.common.ac","com.evrivo.oald","jp.ne.biglobe.oald8.az","jp.ne.biglobe.oald8.gp","com.evrivo.reg.oald"};
    }

    @Override
    public int[] getSubstitutionIds() {
        // Returns a single substitution id, 0.
        return new int[]{0};
    }

    @Override
    public boolean hasActiveProduct() {
        return false;
    }
}
