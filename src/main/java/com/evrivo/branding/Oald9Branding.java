/*
 * Supplies brand-specific behavior for a single-product dictionary build by overriding
 * DemoBrandingConfig hooks for sizes, colors, fonts, HTML style sheets, word-list binding,
 * purchase prompts and settings flags. The constructor checks the catalog (exactly one product,
 * and flagged bases kept in the assets except two exempt ids). It then fills the static
 * sound-database and license-checker maps that getSoundDatabaseName and isBlankText read later. A
 * persisted collapse/expand switch, flipped by onLaunch and read through getSwitchState, decides
 * which hide-block state buildBlock returns and whether onShown writes category states back.
 * onStop may start a background favourites loader thread; isLocked reports whether it is alive and
 * onClosed interrupts it.
 */
package com.evrivo.branding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.drawer.BrandedDrawer;
import com.evrivo.branding.drm.DrmMigrationChecker;
import com.evrivo.branding.favourites.FavouritesImporter;
import com.evrivo.branding.favourites.XmlFavouritesLoader;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryBrand;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.LookupManager;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.MigrationCallback;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.Price;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.ProductMigrator;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.SettingsAction;
import com.evrivo.deluxe.en.ru.SettingsMyViewFragment;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAction;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.deluxe.en.ru.util.ToastUtils;
import com.evrivo.prefs.PreferenceHelper;
import com.evrivo.translation.ViewMode;
import com.evrivo.translation.block.NumberedBlock;
import com.evrivo.translation.html.BlockFilter;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public final class Oald9Branding extends DemoBrandingConfig {

    /**
     * Maps content item ids to sound database names taken from string resources. The constructor
     * fills it, and getSoundDatabaseName returns null for any id not put here.
     */
    public static final Map<String, String> sSoundDbNameMap = new HashMap<>();
    /**
     * Checkers keyed by string id, consulted by isBlankText; the constructor registers the single
     * entry.
     */
    public static final Map<String, Callable<Boolean>> checkers = new HashMap<>();
    /**
     * Key in the default shared preferences under which the collapse/expand switch state is stored
     * as an int.
     */
    private static String sSwitchSettingKey = "KEY_SWITCH_BUTTON_STATE";
    /**
     * COLLAPSED is also the fallback whenever no switch state has been saved, both in
     * getSwitchState and in onLaunch.
     */
    private static int COLLAPSED = 1;
    private static int EXPANDED = 0;
    private static int SWITCH_ON = 1;
    private static int SWITCH_OFF = 0;

    /**
     * Base ids mapped to their language; identityPair reads the code of the language found here.
     */
    public static final Map<String, Language> identityByUrlNameMap = new HashMap<>();

    static {
        identityByUrlNameMap.put("5499", Language.English_British);
        identityByUrlNameMap.put("549B", Language.English_American);
        identityByUrlNameMap.put("549A", Language.English_British);
        identityByUrlNameMap.put("549C", Language.English_American);
    }

    /**
     * Favourites loader started by onStop; it stays null until such a start and is reset to null
     * by onClosed after an interrupt.
     */
    private Thread refreshThread;
    /**
     * Base point sizes for the HTML font-size placeholders; scaleFontSizes multiplies each by a
     * scale factor before substitution.
     */
    private HashMap<String, Integer> placeholdersMap;

    protected Oald9Branding() {
        this.placeholdersMap = new HashMap<>();
        this.placeholdersMap.put("%FONT_SIZE_H1_PT%", 26);
        this.placeholdersMap.put("%FONT_SIZE_H2_PT%", 18);
        this.placeholdersMap.put("%FONT_SIZE_H3_PT%", 16);
        this.placeholdersMap.put("%FONT_SIZE_NORMAL_PT%", 16);
        this.placeholdersMap.put("%FONT_SIZE_MENU_PT%", 14);

        final DictionaryBrand currentBrand = DictionaryBrand.fromName(ProductCatalog.getInstance().getBrand());
        List<Dictionary2> products = ProductCatalog.getInstance().getProductList();
        // The brand supports exactly one product, so an empty or multi-product catalog fails
        // construction before any map is filled.
        if (products.size() != 1) {
            throw new IllegalStateException(currentBrand.toString() + " must contain only one product in catalog");
        }

        Dictionary2 currentProduct = products.get(0);
        Collection<ContentItem> entriesCollection = currentProduct.getEntriesByFlag(true);

        // only the phrase bases may live outside the assets
        for (ContentItem item : entriesCollection) {
            // A flagged item whose base is not in ASSETS fails construction unless its id is one
            // of the two exempt ids. For example, item "5499" in any other state throws, while
            // "549A" may be downloaded.
            ContentState contentState = BaseDownloadManager.getInstance().getBaseState(currentProduct, item);
            if ((contentState != ContentState.ASSETS) &&
                    !Arrays.asList(new String[]{"549A", "549C"}).contains(item.getId())) {
                throw new IllegalStateException(currentBrand.toString() + " '" + item.getId() +
                        "' base must be stored in assets ");
            }
        }

        // These static entries are written each time an instance is built, with the same keys
        // overwritten, so the names exist only after construction.
        sSoundDbNameMap.put("5499", ResourceUtils.getStringValue("oald_sound_db_headwords_en_gb"));
        sSoundDbNameMap.put("549B", ResourceUtils.getStringValue("oald_sound_db_headwords_en_us"));
        sSoundDbNameMap.put("549A", ResourceUtils.getStringValue("oald_sound_db_phrases_en_gb"));
        sSoundDbNameMap.put("549C", ResourceUtils.getStringValue("oald_sound_db_phrases_en_us"));
        // After this, isBlankText("12411") returns whether any purchase exists, through
        // LicenseCheckCallable.
        checkers.put("12411", new LicenseCheckCallable(this));
    }

    public static void showUpgradeStepsDialog(Context context) {
        Dialogs.showMessage(context, ResourceUtils.getStringValue("drawer_oald8_upgrade_steps"));
    }

    @Override
    protected final HideBlockState buildBlock(JSONObject jsonObject, int collapseStringId, int expandedStringId) {
        boolean isEmpty = true;
        boolean isVisible = false;
        JSONArray[] jsonArrays = new JSONArray[]{jsonObject.optJSONArray("blocks"), jsonObject.optJSONArray("controls")};
        for (JSONArray array : jsonArrays) {
            if (array != null && array.length() > 0) {
                isEmpty = false;
                break;
            }
        }
        List<Integer> categoryIds = SettingsMyViewFragment.getEnabledCategoryIds();
        if (categoryIds.isEmpty()) {
            isEmpty = true;
        }
        // If only "controls" is non-empty, isEmpty is false but there are no blocks to match, so
        // isVisible stays false and the result is the hidden state.
        for (int i = 0; !isEmpty && jsonArrays[0] != null && i < jsonArrays[0].length(); i++) {
            isVisible |= categoryIds.contains(jsonArrays[0].optJSONObject(i).optInt("thematic"));
        }
        return isEmpty || !isVisible
                ? new HideBlockState(false, 0, 0, null, null)
                : (getSwitchState() == COLLAPSED)
                ? new HideBlockState(true, R.drawable.icn_hideblock_collapse, R.id.switchblock_collapse, filledIntArray(collapseStringId), getBlockFlags())
                : new HideBlockState(true, R.drawable.icn_hideblock_expand, R.id.switchblock_expand, filledIntArray(expandedStringId), getBlockFlags());
    }

    @Override
    public final String getSuffixText() {
        // The mask drops the alpha byte so exactly six hex digits are printed; a color 0xFF3366CC
        // becomes "#3366CC".
        return "border: 1px solid " + String.format("#%06X", 0xFFFFFF & LaunchApplication.getAppResources().getColor(R.color.action_bar_background)) + ";";
    }

    @Override
    public final List<ContentItem> identityList(List<ContentItem> contentItems) {
        final List<String> sortingIds = Arrays.asList(new String[]{"5499", "549B", "549A", "549C"});
        // Items are ordered by the position of their id in sortingIds. The sort works on the
        // caller's list in place, and that same list is returned.
        Collections.sort(contentItems, new WordOrderComparator(this, sortingIds));

        return contentItems;
    }

    @Override
    public final String normalizeText(String text) {
        // The scale is the default one, and each placeholder is used as a regular expression by
        // replaceAll. Because % is not special in Java regex, it matches literally. With scale
        // 1.5, %FONT_SIZE_H1_PT% becomes 39.
        Map<String, String> sizes = this.scaleFontSizes(DictionaryUtils.getDefaultScale());
        for (String placeholder : sizes.keySet()) {
            text = text.replaceAll(placeholder, sizes.get(placeholder));
        }

        return text;
    }

    @Override
    public final List<HideBlockState> buildBlocks(JSONObject jsonObject) {
        List<HideBlockState> blocks = new ArrayList<>(1);
        blocks.add(buildBlock(jsonObject, SWITCH_ON, SWITCH_OFF));
        return blocks;
    }

    @Override
    public final boolean isHiddenItem(WordItem wordItem) {
        // Items with at least one related entry are hidden; a null or empty list keeps the item
        // shown.
        return wordItem.getRelatedEntries() != null && !wordItem.getRelatedEntries().isEmpty();
    }

    @Override
    public final boolean isCollapsible() {
        boolean collapsible = true;
        // Collapsible only while the RECORD_AUDIO permission is granted to the application.
        if (ContextCompat.checkSelfPermission(LaunchApplication.getInstance(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            collapsible = false;
        }
        return collapsible;
    }

    @Override
    public final String identityPair(String wordTag, String baseName) {
        // baseName must be a key of identityByUrlNameMap; for any other name get returns null and
        // reading code throws a NullPointerException.
        return identityByUrlNameMap.get(baseName).code;
    }

    @Override
    public final String getLanguageCode(Language language, String entryId) {
        // Joins the entry id and the language code with a colon, so the result is the entry id
        // followed by ":" and the code.
        return entryId + ":" + language.code;
    }

    @Override
    public final Map<String, Integer> getSortedLabels(Context context) {
        // A TreeMap keeps the labels ordered by their string keys, which is what makes the
        // returned map sorted.
        Map<String, Integer> labels = new TreeMap<>();

        labels.put("[SIMPLE_SEARCH]", R.drawable.icn_search_headword);
        labels.put("[FULLTEXT_SEARCH]", R.drawable.icn_search_fts);
        labels.put("[HISTORY_ICON]", R.drawable.icn_history_dark);
        labels.put("[MYVIEW_ICON]", R.drawable.icn_tb_hideblock_collapse);
        labels.put("[MYVIEW_ICON_CRESCENT]", R.drawable.icn_tb_hideblock_expand);
        return labels;
    }

    @Override
    public final void bindWordItem(ListItemHolder listItemHolder, WordItem wordItem, Context context, WordLookupController wordLookupController, ResultListener resultListener, CharSequence charSequence, CharSequence charSequence2) {
        // A non-null charSequence becomes the main text and the second line shows charSequence2.
        // Otherwise the second and third lines are hidden and the main text falls back to
        // charSequence2, then to the headword. The result listener is bound only when the engine
        // finds an index for the item's matcher.
        listItemHolder.textView.setTextColor(LaunchApplication.getAppResources().getColor(R.color.words_list_label_color));
        listItemHolder.count = wordItem.getMinIndex();
        listItemHolder.owner = wordItem.getMatcher();
        listItemHolder.text2View.setVisibility(View.VISIBLE);
        listItemHolder.text2View.setText(charSequence2);
        listItemHolder.position = wordItem.getPosition();
        bindIcon(listItemHolder, wordItem);
        if (wordLookupController.getEngine().indexOf(wordItem.getMatcher()) != null) {
            listItemHolder.bind(resultListener, wordItem);
        }
        if (charSequence != null) {
            listItemHolder.textView.setText(charSequence);
            return;
        }
        listItemHolder.text2View.setVisibility(View.GONE);
        listItemHolder.text3View.setVisibility(View.GONE);
        if (charSequence2 != null) {
            listItemHolder.textView.setText(charSequence2);
        } else {
            listItemHolder.textView.setText(wordItem.getHeadword());
        }
    }

    @Override
    public final boolean isWordHidden(WordItem item) {
        // A null item counts as hidden, as does any highlighted one.
        return item == null || item.highlighted;
    }

    @Override
    public final boolean isAutoUpdate() {
        return true;
    }

    @Override
    public final boolean isFavoriteShown() {
        return false;
    }

    @Override
    public final boolean isPrimaryDisplayed() {
        return false;
    }

    @Override
    public final boolean isAutoplay() {
        return true;
    }

    @Override
    public final boolean isCollapsedTranslate() {
        return true;
    }

    @Override
    public final String getDefaultColor(boolean highlightMode) {
        return "#808287";
    }

    @Override
    public final String getBackgroundColor() {
        return "#F0F0F2";
    }

    @Override
    public final String getImageStub() {
        return "file:///android_asset/img/img-ext-stub.png";
    }

    @Override
    protected final boolean[] getBlockFlags() {
        // One flag for each of 17 categories; an index with no saved state stays false. onShown
        // loops over the same 17 indices, so both counts must change together.
        boolean[] flags = new boolean[17];
        SparseArray<Boolean> options = SettingsMyViewFragment.loadCategoryStates();
        for (int i = 0; i < flags.length; i++) {
            Boolean flag = options.get(i);
            if (flag != null) {
                flags[i] = flag;
            }
        }
        return flags;
    }

    @Override
    public final void applyBackground(SpannableString text, int rel, int len) {
        super.applyBackground(text, rel, len);
        // Bold is added over the same range the base class gave a background, so highlighted text
        // is both marked and bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), rel, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public final String getStyleSheet(String param, int proportion) {
        Resources resources = LaunchApplication.getAppResources();
        // Writes the inherited styleSheetCache. The page script calls param.onresize with the
        // scroll height of the div 'c' on load and on every resize, so param must name a
        // JavaScript object reachable from the page. Only the normal-size placeholder appears in
        // this markup.
        styleSheetCache = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>html{-webkit-text-size-adjust:none;} body,div,p{margin:0;padding:0;offset:0;outline:0;}@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}body {font-size: 8pt;font-family: 'Source Sans Pro',Droid, sanserif, sans;}</style><script>window.onresize = function(e) { " + param + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head><body><div id='c'><p style='font-size:%FONT_SIZE_NORMAL_PT%pt;color:" + resources.getString(R.string.colorP) + ";'>" + resources.getString(R.string.settings_example_text) + "</p></div></body></html>";
        // With a scale of 1.5, the normal size 16 is written as 24 into the font-size style of the
        // sample paragraph.
        Map<String, String> sizes = this.scaleFontSizes(BrandSpecs.getInstance().computeFontScale(false, proportion));
        for (String placeholder : sizes.keySet()) {
            this.styleSheetCache = this.styleSheetCache.replaceAll(placeholder, sizes.get(placeholder));
        }

        return styleSheetCache;
    }

    @Override
    public final int findWordIndex(Dictionary dictionary, String query) {
        int index;
        // For a sorted list the list search runs first, and the engine's text lookup is used only
        // when it returns a negative index. An unsorted list goes straight to the engine.
        if (dictionary.isListSorted(dictionary.getCurrentEngineIndex())) {
            index = dictionary.findWordIndexInList(query);
            if (index < 0) {
                index = dictionary.getEngine().getWordByText(query, false);
            }
        } else {
            index = dictionary.getEngine().getWordByText(query, false);
        }

        return index;
    }

    @Override
    public final int getBaseTextSize() {
        return 21;
    }

    @Override
    public final int getItemHeight() {
        // Large tablets get taller list rows, 83 against 78.
        return LayoutUtils.isLargeTablet() ? 83 : 78;
    }

    @Override
    public final boolean isRefreshable() {
        return false;
    }

    @Override
    public final Pair<PendingAction, String> getPromoPair() {
        Pair<PendingAction, String> pair = null;
        // The congratulation message appears at most once. It needs demo mode, any purchase, and
        // the flag not yet set. commit writes the flag before the pair is returned, so later calls
        // return null.
        if (LaunchApplication.isDemoMode()) {
            SharedPreferences preferences = LaunchApplication.getInstance().getSharedPreferences("oald9_specs", 0);
            if (!(preferences.getBoolean("CONGRATULATION_DIALOG_SHOWED", false)) && DrmMigrationChecker.isAnyPurchased()) {
                preferences.edit().putBoolean("CONGRATULATION_DIALOG_SHOWED", true).commit();
                pair = new Pair<>(PendingAction.SHOW_DIALOG, ResourceUtils.getStringValue("congratulation_oald9_discount"));
            }
        }
        return pair;
    }

    @Override
    public final boolean showsBottomNav() {
        return false;
    }

    @Override
    public final float getHeaderHeight() {
        return 26.0F;
    }

    @Override
    public final boolean isHeaderShown() {
        return false;
    }

    @Override
    public final boolean isIconVisible() {
        return false;
    }

    @Override
    public final float getScaledMaxFontSize() {
        return 42;
    }

    @Override
    public final float getScaledFontSize() {
        return 9.45F;
    }

    @Override
    public final BrandingHost createFooterView(Context context, Dictionary dictionary) {
        return new FavouritesImporter(context, dictionary);
    }

    @Override
    protected final DefaultHandler createXmlHandler(BrandingHost host, Dictionary dictionary) {
        return new XmlFavouritesLoader(host, dictionary);
    }

    @Override
    public final DrawerController createDrawerView(MainNavDrawerActivity activity, View view) {
        return new BrandedDrawer(activity, view);
    }

    @Override
    public final void applyDemoText(View view) {
        Context context = view.getContext();
        Typeface typeface = FontManager.getRegularTypeface(view.getContext());
        // Views are looked up by resource name at runtime, so a layout without "message3" or
        // "message4" simply skips that part.
        TextView partThreeView = findTextView(view, "message3");
        if (partThreeView != null) {
            partThreeView.setText(context.getString(R.string.demo_entry_buy_info_part3, DictionaryUtils.getRestorePurchasesLabel(context)));
            TypefaceApplier.applyTypeface(partThreeView, typeface);
        }

        TextView partFourView = findTextView(view, "message4");
        if (partFourView != null) {
            partFourView.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod lets the clickable span react to taps, and the transparent
            // highlight hides the pressed-link background.
            partFourView.setMovementMethod(LinkMovementMethod.getInstance());
            String template = ResourceUtils.getStringValue("demo_entry_buy_info_part4");
            String link = ResourceUtils.getStringValue("demo_entry_part4_oald_upto_9_link");
            String message = template.replace("%oald_8_upto_9%", link);
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            // The span covers the first occurrence of the link text. The message must contain it,
            // either through the %oald_8_upto_9% placeholder or literally, since indexOf returns
            // -1 otherwise.
            int start = message.indexOf(link);
            int end = start + link.length();
            builder.setSpan(new HelpLinkSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            partFourView.setText(builder);
            TypefaceApplier.applyTypeface(partFourView, typeface);
        }

    }

    @Override
    public final ActivityLaunchMode getActivityTransition(Screen screen,
                                                         Activity activity, boolean asChild, Class<?> activityClass) {
        // Only the settings screen is forced to open as a child activity; every other screen
        // defers to the base class.
        return screen == Screen.SETTINGS ?
                ActivityLaunchMode.AS_CHILD_ACTIVITY : super.getActivityTransition(screen, activity, asChild, activityClass);
    }

    @Override
    public final float computeFontScale(boolean highlightMode, int proportion) {
        // Turns a percentage into a factor, e.g. proportion 150 gives 1.5. getMaxSizePercent caps
        // it at 200, which gives 2.0.
        return (float) proportion / 100.0F;
    }

    @Override
    public final int getMaxSizePercent() {
        return 200;
    }

    @Override
    public final boolean isTranslated(NumberedBlock value, WordItem item, WordLookupController controller) {
        // Only a block named exactly "practical_pronunciation" counts; a null or empty name gives
        // false.
        return !TextUtils.isEmpty(value.name) && value.name.equals("practical_pronunciation");
    }

    @Override
    public final void onClosed() {
        // isLocked is true only while refreshThread is non-null and alive, so interrupt never runs
        // on null here. A thread that has already finished stays referenced.
        if (this.isLocked()) {
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    @Override
    public final void onHide(Context ctx) {
        ToastUtils.showMessage(ctx, ResourceUtils.getStringValue("toast_info_favorites"));
    }

    @Override
    public final boolean isOfflineMode() {
        return true;
    }

    @Override
    public final BlockFilter getTranslationMode() {
        return new SpeakerFilter(this);
    }

    @Override
    public final ProductMigrator createImageLoader(Context context, MigrationCallback callback) {
        return new DrmMigrationChecker(context.getApplicationContext(), callback);
    }

    @Override
    public final void onPersistentChanged(ActionBarActivity activity, HistoryTable history) {
        // Asks for confirmation before acting on the history table, passing a PersistentRunner
        // bound to this instance and that table as the dialog's action.
        Dialogs.showYesNoDialog(activity, ResourceUtils.getStringValue("history_clear_dialog_msg_header"), ResourceUtils.getStringValue("history_clear_dialog_msg_all"), new PersistentRunner(this, history));
    }

    @Override
    public final void onLaunch() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance());
        // Each launch flips the stored state: COLLAPSED (1) becomes EXPANDED (0) and back. With
        // nothing saved, the COLLAPSED default makes the first launch store EXPANDED.
        int state = preferences.getInt(sSwitchSettingKey, COLLAPSED);
        preferences.edit().putInt(sSwitchSettingKey, state == COLLAPSED ? EXPANDED : COLLAPSED).commit();
    }

    private static int getSwitchState() {
        // Read fresh from preferences on each call, so the toggle made by onLaunch is seen at once
        // by buildBlock and onShown.
        return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance()).getInt(sSwitchSettingKey, COLLAPSED);
    }

    @Override
    public final void onShown() {
        // Writing back happens only in the expanded state. Each of the 17 slots takes SWITCH_ON or
        // SWITCH_OFF from a saved category state, or else keeps the value already in the switch
        // block states.
        if (getSwitchState() != COLLAPSED) {
            int[] options = Settings2.getSwitchBlockStates();
            SparseArray<Boolean> newOptions = SettingsMyViewFragment.loadCategoryStates();
            JSONArray flagsJson = new JSONArray();

            for (int i = 0; i < 17; ++i) {
                Boolean flag = newOptions.get(i);
                if (flag != null) {
                    if (flag) {
                        flagsJson.put(SWITCH_ON);
                    } else {
                        flagsJson.put(SWITCH_OFF);
                    }
                } else {
                    // Falling back to options[i] requires the array from Settings2 to hold at
                    // least 17 entries.
                    flagsJson.put(options[i]);
                }
            }

            Settings2.saveSwitchBlockStates(flagsJson.toString());
        }

    }

    @Override
    public final void onStop(Context ctx) {
        // A refresh starts only when the brand is not visible on start and no loader thread is
        // alive, so this path never runs two loaders at once. getCurrentDictionary throws when
        // there is no active product.
        if (!this.isVisibleOnStart() && !this.isLocked()) {
            Dictionary dict = this.getCurrentDictionary();

            BrandingHost host = BrandSpecs.getInstance().createFooterView(ctx, dict);
            host.refresh();
            // The thread is stored before start, so isLocked reports true from now until it
            // finishes.
            this.refreshThread = new FavouritesLoader2(this, host);
            this.refreshThread.start();
        }

    }

    @Override
    public final boolean isBlankText(String key) {
        // An unknown key yields a null checker whose call throws; that exception is caught like
        // any failure from a checker, and the result stays false.
        Callable<Boolean> checker = checkers.get(key);
        boolean result = false;
        try {
            result = checker.call().booleanValue();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final boolean isSyncPending() {
        // Returns true exactly once: the first call reads the default true and clears the flag,
        // and every later call returns false.
        boolean dlgShow = PreferenceHelper.getFlag("KEY_FIRST_DLG_MYVIEW_SHOW", true);
        if (dlgShow) {
            PreferenceHelper.getPrefs().edit().putBoolean("KEY_FIRST_DLG_MYVIEW_SHOW", false).commit();
        }
        return dlgShow;
    }

    @Override
    public final void logMoreApps(Activity activity) {
        AppUtils.openPublisherApps("Sample+Publisher+House.", activity);
    }

    @Override
    public final boolean syncFlashcardDb(Dictionary dictionary, Context context, String text) {
        return false;
    }

    @Override
    public final boolean hasActiveProduct() {
        return true;
    }

    @Override
    public final String getFooterText() {
        return " style='vertical-align: text-bottom;' ";
    }

    private static TextView findTextView(View view, String resName) {
        // getIdentifier returns 0 when no id of that name exists, which the check below turns into
        // null.
        int id = LaunchApplication.getAppResources().getIdentifier(resName, "id", LaunchApplication.getInstance().getPackageName());
        TextView textView;
        if (id <= 0) {
            textView = null;
        } else {
            View found = view.findViewById(id);
            textView = found instanceof TextView ? (TextView) found : null;
        }

        return textView;
    }

    @Override
    public final boolean shouldShowDownload(Dictionary2 dictionary, ActionBarActivity activity) {
        // Without any purchase this starts purchase restoration with a ProductOpener callback and
        // returns true; with a purchase it returns false and does nothing.
        if (DrmMigrationChecker.isAnyPurchased()) {
            return false;
        } else {
            DictionaryUtils.restorePurchases(activity, true, new ProductOpener(this, dictionary, activity));
            return true;
        }
    }

    private Map<String, String> scaleFontSizes(float scale) {
        Map<String, String> sizes = new HashMap<>();
        for (String placeholder : placeholdersMap.keySet()) {
            // The int cast truncates toward zero: size 18 at scale 1.25 gives 22.5, stored as
            // "22".
            sizes.put(placeholder, String.valueOf((int) (placeholdersMap.get(placeholder).intValue() * scale)));
        }
        return sizes;
    }

    @Override
    public final Spannable getBuyLabel(Context ctx, PriceDiscount priceDiscount) {
        Spannable label;
        // The price is compared by identity with Price.ZERO, so only that instance selects the
        // no-price label.
        if (priceDiscount.regularPrice == Price.ZERO) {
            label = new SpannableString(ResourceUtils.getStringValue("demo_head_buy_no_price"));
        } else {
            Spannable priceLabel;
            // A positive discount gets the colored pair built by TextSpans; otherwise only the
            // regular price's display text is shown.
            if (priceDiscount.discountPercent > 0) {
                priceLabel = TextSpans.buildColoredPair(priceDiscount);
            } else {
                priceLabel = new SpannableString(priceDiscount.regularPrice.display);
            }

            label = priceLabel;
        }

        return label;
    }

    @Override
    public final Dictionary getCurrentDictionary() {
        // Each call opens a fresh JNIEngine on the current product and builds a new Dictionary
        // named "oald9 fav". A false return or an exception from openBase becomes an
        // IllegalStateException naming the current base.
        if (this.getActiveProduct() == null) {
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");
        } else {
            Dictionary2 catalogItem = LaunchApplication.getCurrentProduct();
            LaunchApplication application = LaunchApplication.getInstance();
            JNIEngine engine = new JNIEngine();

            try {
                if (!WordBaseOpener.openBase(application, LaunchApplication.getCurrentProduct(), true, null, engine)) {
                    throw new IllegalStateException();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cant open word base : " + LaunchApplication.getCurrentBase(), e);
            }
            LookupManager lookup = null;
            // A LookupManager is created, and then disabled, only when some base of the product is
            // available; otherwise the Dictionary gets a null root.
            if (WordBaseOpener.isAnyAvailable(catalogItem)) {
                lookup = new LookupManager(application, catalogItem);
                lookup.disable();
            }
            return new Dictionary(application, engine, lookup == null ? null : lookup.getRoot(), null, "oald9 fav");
        }
    }

    @Override
    public final boolean isStaticWords() {
        // Words are static only outside demo mode.
        return !LaunchApplication.isDemoMode();
    }

    @Override
    public final String getSoundDatabaseName(ContentItem item) {
        return sSoundDbNameMap.get(item.getId());
    }

    @Override
    public final EnumSet<SettingsAction> getGaFlags() {
        EnumSet<SettingsAction> flags = EnumSet.of(SettingsAction.HIGHLIGHT, SettingsAction.MY_VIEW, SettingsAction.EXAMPLES_SPEAKERS);
        // The analytics adjustment and privacy-policy actions are added only when the product's
        // analytics adjustments include SHOW_SETTINGS; the first three actions are always present.
        if (ProductAttribute.getAnalyticsAdjustments().contains(ProductAction.SHOW_SETTINGS)) {
            flags.add(SettingsAction.GA_ADJUSTMENT);
            flags.add(SettingsAction.PRIVACY_POLICY_AFTER_GA_ADJUSTMENT);
        }
        return flags;
    }

    @Override
    public final boolean isCachePreferred() {
        return true;
    }

    @Override
    public final WordItem findMatchingWord(DictionaryManager manager, WordItem item, int position, WordLookupController controller) {
        return BrandSpecs.getInstance().resolveWordForDisplay(item);
    }

    @Override
    public final FontInfo getFont(int viewMode, boolean bold, boolean italic, boolean fallback) {
        // Only the AUGEAN view mode uses the Augean family; every other mode uses Source Sans Pro,
        // with the same bold, italic and fallback flags.
        return viewMode == ViewMode.AUGEAN ? FontManager.findFontInfoWithFallback(FontFace.AUGEAN.familyName, bold, italic, fallback) : FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, bold, italic, fallback);
    }

    @Override
    public final boolean isDownloadable(Dictionary2 dictionary) {
        boolean productAvailable = false;
        // Downloadable needs full mode, a known availability, and a main entry base that is in the
        // assets or already downloaded.
        if (ItemAvailability.of(dictionary) != ItemAvailability.UNKNOWN) {
            productAvailable = true;
        }
        ContentState state = BaseDownloadManager.getInstance().getBaseState(dictionary, dictionary.findDictEntry(false));
        // The base state is looked up even when the availability is unknown, but in that case the
        // result is false anyway.
        return LaunchApplication.isFullMode() && productAvailable && ((state == ContentState.ASSETS) || (state == ContentState.DOWNLOADED));
    }

    @Override
    public final int getIconSize() {
        return LayoutUtils.isLargeTablet() ? 17 : 16;
    }

    @Override
    public final int getBrandColor(Resources res) {
        return res.getColor(R.color.words_list_misc_color);
    }

    @Override
    public final int getSizePercent() {
        return 45;
    }

    @Override
    public final int getStartIndex() {
        return 2;
    }

    @Override
    public final boolean supportsPosition(int position) {
        return position == 103;
    }

    @Override
    public final boolean isLocked() {
        // True only while a loader thread started by onStop is still running; before any start, or
        // after it ends, this is false.
        if (refreshThread != null) {
            if (this.refreshThread.isAlive()) {
                return true;
            }
        }
        return false;
    }

}
