/*
 * Supplies the German-edition behavior for a branded dictionary app by overriding the BrandSpecs
 * hooks, and falls back to the superclass wherever a case is not handled here. Most answers depend
 * on shared global state: the current product from LaunchApplication, the product type of the
 * active session, the current UI language, and whether the running build counts as the school
 * edition. A static block builds the part-of-speech tables and a CSS color once at class load;
 * isOtherPartOfSpeech, getEmptyArticleText and passTextE all read them. Resource strings are
 * mostly looked up by name at run time through getResId, so an absent name yields id 0 rather than
 * a compile error.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.ProductType;
import com.evrivo.core.ResultListener;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.WissenwertesBlock;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFlags;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.GameType;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.StreamUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.error.WordSource;
import com.evrivo.licensing.ExtendedLicenseParser;
import com.evrivo.lookup.DictionaryLookup;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.ArticleHtmlBuilder2;
import com.evrivo.translation.WordLookup;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.NumberedBlock;
import com.evrivo.translation.block.TagDirection;
import com.evrivo.jni.engine.EngineBrands;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GermanEditionBranding extends BrandSpecs {

    /**
     * CSS rgba() color value, computed once in the static block from a color resource;
     * getEmptyArticleText emits it inside a color declaration.
     */
    private static final String partOfSpeechHighlightCss;
    /**
     * Maps a group name ("verb", "noun" and so on) to the abbreviations it covers. The lists never
     * share an entry, so passTextE gets the same answer whatever order the HashMap iterates in.
     */
    private static final Map<String, List<String>> partOfSpeechGroups = new HashMap<String, List<String>>();
    /**
     * Abbreviations that may make up the whole of a block's text for getEmptyArticleText to color
     * it. Comparison is exact and case-sensitive, and "interj" is not in this set.
     */
    private static final Set<String> partOfSpeechAbbreviations2 = new HashSet(Arrays.asList("prep", "n",
            "vi", "vt", "vr", "adv", "adj", "pron", "präp", "part", "aux vb", "vb aux", "conj"));

    static {
        // The verb group holds single abbreviations and comma-joined combinations such as "vt,
        // vi". isOtherPartOfSpeech compares the item's whole part-of-speech string against these
        // entries, so any combination missing here counts as a non-verb.
        partOfSpeechGroups.put("verb", Arrays.asList("vi, vt", "vi", "vt", "vt, vi", "vt, vi, aux vb", "aux vb", "vr", "vpr"));
        partOfSpeechGroups.put("noun", Collections.singletonList("n"));
        partOfSpeechGroups.put("adverb", Collections.singletonList("adv"));
        partOfSpeechGroups.put("adjective", Collections.singletonList("adj"));
        partOfSpeechGroups.put("interjection", Collections.singletonList("interj"));

        // Runs at class load and reaches the application singleton, so LaunchApplication must
        // already have an instance when this class is first touched.
        int c = LaunchApplication.getInstance().getResources().getColor(R.color.part_of_speech_in_list);
        // CSS rgba() built from the ARGB color, alpha as a fraction of 1
        partOfSpeechHighlightCss = "rgba(" + (c >> 16 & 255) + "," + (c >> 8 & 255) + "," + (c & 255) + ","
                + (c >> 24 & 255) / 255f + ")";
    }

    /**
     * True when the language's code equals either side of the current product's language pair.
     * Example: a German-to-French product gives true for German and for French only.
     */
    private static boolean isLanguageInCurrentPair(Language lang) {
        Dictionary2 prod = LaunchApplication.getCurrentProduct();
        return Arrays.asList(prod.langFrom, prod.langTo).contains(lang.code);
    }

    /**
     * Needs German on one side and English, French or Spanish on the other. German-Spanish gives
     * true, German-Dutch gives false, and a pair without German always gives false.
     */
    private static boolean isEligibleForVerbTables() {
        if (!isLanguageInCurrentPair(Language.German)) {
            return false;
        }
        for (Language language : Arrays.asList(Language.English, Language.French, Language.Spanish)) {
            if (isLanguageInCurrentPair(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no active product, the catalog id decides. Otherwise only the product code's membership
     * in a fixed list decides. Many labels, layouts and features below switch on this result.
     */
    private boolean isSchoolEdition() {
        Dictionary2 p = getActiveProduct();
        if (p == null) {
            return "980".equals(ProductCatalog.getInstance().getId());
        } else {
            return Arrays.asList("5194", "5256", "5257").contains(p.code);
        }
    }

    /**
     * Membership test on a fixed list of product codes. Callers check the product for null before
     * calling this.
     */
    private static boolean isSchoolLiteEdition(Dictionary2 p) {
        return Arrays.asList("12151", "12152", "12153", "12154").contains(p.code);
    }

    /**
     * Stays false unless the current dictionary is downloaded. It then reads localized engine text
     * for the byte-swapped German language id with key 5 and requires an exact, case-sensitive
     * match with "Advanced". getCloseMode uses a looser version of the same test.
     */
    private static boolean hasAdvancedAccess(Activity activity) {
        boolean advancedAccess = false;
        if (DictionaryUtils.isCurrentDictionaryDownloaded()) {
            int keyId = com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(Language.fromCode("de").id);
            advancedAccess = LaunchApplication.getInstance().getReadySession(activity).getCurrentDictionary().getEngineInfo().getLocalizedText(keyId, 5).equals("Advanced");
        }
        return advancedAccess;
    }

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public boolean hasExtraInfo() {
        // Extra info belongs to the grammar product type only; onDictionaryLoaded uses this to
        // decide whether to re-sort results.
        return LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.GRAMMATIK;
    }

    @Override
    public String getBackyardUrl() {
        return "https://ivs.brightleaf.example/application/";
    }

    @Override
    public String getSerialLabel() {
        return "pons/serial";
    }

    @Override
    public boolean supportsBookmarks() {
        return false;
    }

    @Override
    public int getFlashcardSettingsLayout() {
        return R.layout.mflashcard_settings_item_details;
    }

    @Override
    public int getSelectFlashcardInfo() {
        return LaunchApplication.getAppResources().getIdentifier("flashcard_dialog_info", "string",
                LaunchApplication.getInstance().getPackageName());
    }

    @Override
    public int getDownloadLabel(Context context, boolean label, Dictionary2 d) {
        int resId;
        switch (ProductType.fromDeluxeType(d)) {
            case VERBTABELLEN:
                resId = getResId(context, label ? "download_vertabellen" : "downloaded_vertabellen");
                break;
            case AEB:
                resId = getResId(context, label ? "download_aeb" : "downloaded_aeb");
                break;
            case GRAMMATIK:
                resId = getResId(context, label ? "download_grammatik" : "downloaded_grammatik");
                break;
            default:
                return super.getDownloadLabel(context, label, d);
        }
        return resId;
    }

    @Override
    public int getDefaultMode(CatalogFilter filter) {
        // The three special catalog filters switch to the special mode. Every other filter, ALL
        // included, keeps the default mode.
        int mode = CatalogFlags.DEFAULT_MODE;
        switch (filter) {
            case VERBTABELLEN:
            case AEB:
            case GRAMMATIK:
                mode = CatalogFlags.SPECIAL_MODE;
                break;
        }
        return mode;
    }

    @Override
    public int getLaunchLabel(Dictionary2 dict) {
        // Product-specific launch labels apply only when the UI language is German. In that case
        // any type other than the three special ones gets the generic dictionary label instead of
        // the superclass one.
        if (Language.getCurrent() != Language.German) {
            return super.getLaunchLabel(dict);
        }
        Context context = LaunchApplication.getInstance();
        int resId;
        switch (ProductType.fromDeluxeType(dict)) {
            case VERBTABELLEN:
                resId = getResId(context, "launch_vertabellen");
                break;
            case AEB:
                resId = getResId(context, "launch_aeb");
                break;
            case GRAMMATIK:
                resId = getResId(context, "launch_grammatik");
                break;
            default:
                resId = getResId(context, "launch_worterbuch");
                break;
        }
        return resId;
    }

    @Override
    public Pair<String, String> getActivationPair(Context context, String search, Dictionary2... dict) {
        // In the school edition, when exactly one product is passed, the pair has a null first
        // element and the search text unchanged. Otherwise the superclass decides.
        return isSchoolEdition() && dict.length == 1 ? new Pair<String, String>(null,
                search) : super.getActivationPair(context, search, dict);
    }

    @Override
    public boolean isSplitView() {
        return true;
    }

    @Override
    public String getTextAlignment() {
        return "left";
    }

    @Override
    public ImageView getImageView(ListItemHolder holder) {
        return holder.iconLeft;
    }

    @Override
    public ActivityLaunchMode getActivityTransition(Screen to, Activity from, boolean isPersistent, Class<?> clazz) {
        // History and favorites screens, and their subclasses, open as child activities so the
        // user returns to the caller. Every other target replaces the current activity.
        return !HistoryActivity.class.isAssignableFrom(clazz)
                && !FavoritesActivity.class.isAssignableFrom(clazz)
                ? ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY : ActivityLaunchMode.AS_CHILD_ACTIVITY;
    }

    @Override
    public WordItem findMatchingWord(DictionaryManager dm, WordItem word, int timeout, WordLookupController lookupController) {
        // For the grammar product, the word is resolved through the shared brand instance with no
        // dictionary search. The timeout and lookup controller go unused on that path.
        if (LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.GRAMMATIK) {
            return getInstance().resolveWordForDisplay(word);
        }
        return super.findMatchingWord(dm, word, timeout, lookupController);
    }

    @Override
    protected WissenwertesBlock createBlock(int position, Dictionary dictionary, Language language) {
        boolean isCustomList = true;
        // The list counts as custom only when there is exactly one result and result 0 is not in a
        // search group. The block receives the negation of that.
        if (dictionary.getResultCount() != 1 || dictionary.isInSearchGroup(0)) {
            isCustomList = false;
        }
        return new WissenwertesBlock(!isCustomList, position, transcriptionOf(dictionary, language));
    }

    @Override
    public CharSequence getItemTitle(WordItem item, Context context) {
        ProductType type = LaunchApplication.getInstance().getOrCreateSession().getSession();
        if (type != ProductType.GRAMMATIK) {
            return super.getItemTitle(item, context);
        }
        return item.getHeadword();
    }

    @Override
    public CharSequence getDescription(CatalogFilter filter, DrawerItem item) {
        return item.title;
    }

    @Override
    public String getDemoBuyInfo(Activity activity) {
        int resId1;
        int resId2;
        switch (LaunchApplication.getInstance().getSessionFor(activity).getSession()) {
            case VERBTABELLEN:
                resId1 = getResId(activity, "demo_vertabellen_buy_info_part1");
                resId2 = getResId(activity, "demo_vertabellen_buy_info_part2");
                break;
            case AEB:
                resId1 = getResId(activity, "demo_aeb_buy_info_part1");
                resId2 = getResId(activity, "demo_aeb_buy_info_part2");
                break;
            case GRAMMATIK:
                resId1 = getResId(activity, "demo_grammatik_buy_info_part1");
                resId2 = getResId(activity, "demo_grammatik_buy_info_part2");
                break;
            default:
                return super.getDemoBuyInfo(activity);
        }
        return activity.getString(resId1, activity.getString(R.string.in_app_buy)) + " "
                + activity.getString(resId2);
    }

    @Override
    public String getStateLabel(Context context, CatalogFilter filter) {
        int resId;
        switch (filter) {
            case ALL:
                if (!isSchoolEdition()) {
                    return context.getString(R.string.drawer_find_dictionary);
                }
                resId = getResId(context, "state_wort");
                break;
            case VERBTABELLEN:
                resId = getResId(context, "state_verb");
                break;
            case AEB:
                resId = getResId(context, "state_aeb");
                break;
            case GRAMMATIK:
                resId = getResId(context, "state_grammatik");
                break;
            default:
                return super.getStateLabel(context, filter);
        }
        return context.getString(resId);
    }

    @Override
    public String formatAcceptedMessage(Context context, Calendar date, List<Dictionary2> products) {
        if (isSchoolEdition() && products.size() == 1) {
            String size = ResourceUtils.getFormattedString("enter_serial_accepted_permanently_with_size",
                    TextSpans.formatByteSize(products.get(0).findDictEntry(false).getSize()));
            if (date != null) {
                return String.format("%s %s", size,
                        ResourceUtils.getFormattedString("enter_serial_accepted_temporary_extra",
                                new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(date.getTime())));
            }
            return size;
        } else {
            return super.formatAcceptedMessage(context, date, products);
        }
    }

    @Override
    public String getFindOnPageLabel(Context context, boolean isInDictionary) {
        return context.getString(!isInDictionary && Language.German.equals(Language.getCurrent()) ?
                getResId(context, "find_on_not_dictionary_page") : R.string.find_on_page);
    }

    @Override
    public String getDictionaryTitle(ActionBarActivity context, Dictionary2 d) {
        switch (ProductType.current()) {
            case AEB:
                // The localized title of an "at a glance" product loses its German series prefix.
                // Example: "Auf einen Blick Englisch" becomes "Englisch".
                return d.localizeText(" ", true).replace("Auf einen Blick ", "");
            default:
                return super.getDictionaryTitle(context, d);
        }
    }

    @Override
    public String getAboutText(WordSource source) {
        // The school edition builds an HTML credit line. The source offset is byte-swapped to get
        // a language id, and that language's name is looked up through a "lang_" string resource.
        if (!isSchoolEdition()) {
            return super.getAboutText(source);
        } else {
            Language l = Language.fromId(com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(source.getOffset()));
            return "Flexionsfunktion " +
                    ResourceUtils.getStringValue("lang_" + l.code) + "<br/>von Northwind Labs, 2003-2017";
        }
    }

    @Override
    public String getDictionaryName(Dictionary dictionary, ActionBarActivity activity) {
        switch (ProductType.current()) {
            case AEB:
                // Each listed German language name, with its leading space, is removed from the
                // localized product title, so a title like "Auf einen Blick Deutsch Englisch" is
                // reduced to "Auf einen Blick".
                return LaunchApplication.getCurrentProduct().localize(" ").replace(" Deutsch", "").replace(" Englisch", "").replace(" Französisch", "").replace(" Latein", "").replace(" Spanisch", "");
            case VERBTABELLEN:
                return activity.getString(getResId(activity, "vertabellen")) + " " + super.getDictionaryName(dictionary, activity);
            case GRAMMATIK:
                return activity.getString(getResId(activity, "grammatik"));
            default:
                // Repeats the code check from isSchoolLiteEdition inline; a school lite product
                // gets a fixed school-dictionary name.
                if (isSchoolEdition() && Arrays.asList("12151", "12152", "12153", "12154").contains(LaunchApplication.getCurrentProduct().code)) {
                    return ResourceUtils.getStringValue("school_dictionary");
                }

                // Engine text key 5 for the default language is preferred after the menu prefix.
                // When it is empty, the dictionary's brand name is used instead.
                String defaultEntry = dictionary.getEngineInfo().getLocalizedText(Language.getDefaultId(), 5);
                return activity.getString(R.string.shdd_menu_dict) + " " + (TextUtils.isEmpty(defaultEntry) ? dictionary.getBrandName(activity) : defaultEntry);
        }
    }

    @Override
    public String getSubtitle(Dictionary dictionary, ActionBarActivity activity, WordItem word) {
        // The two special dictionary types take engine text key 11 for the default language.
        // Grammar shows the language name of the default entry's id.
        switch (ProductType.current()) {
            case VERBTABELLEN:
            case AEB:
                int k = Language.getDefaultId();
                return dictionary.getEngineInfo().getLocalizedText(k, 11);
            case GRAMMATIK:
                return ResourceUtils.getStringValue("lang_" + Language.fromCode(LaunchApplication.getCurrentProduct().getDefaultEntry().getPrcId()).code);
            default:
                return super.getSubtitle(dictionary, activity, null);
        }
    }

    @Override
    public String getWordText(WordItem word) {
        return TextUtils.isEmpty(word.getPartOfSpeech()) ?
                word.getHeadword() : WordListTable.encodePath(word.getHeadword(), word.getPartOfSpeech(), word.getTranslation());
    }

    @Override
    public String getHistoryText(DictionaryLookup lookup) {
        if (!isSchoolEdition()) {
            return super.getHistoryText(lookup);
        }
        Language l = Language.fromId(lookup.getWrapper().getInfo().getLanguageId());
        StringBuilder sb = new StringBuilder("Sprachausgabe ").append(ResourceUtils.getStringValue("lang_" + l.code))
                .append("<br/>von ");
        return sb.append(EngineBrands.PUBLISHER_BRAND_ID == EngineBrands.brandIds()[lookup
                .getWrapper().getEngine().nativeEngine.getBrand(lookup.getWrapper().getEngine().nativeEngine.getId())]
                ? "Brightleaf Verlag" : "Northwind Labs").toString();
    }

    @Override
    public String getEmptyArticleText(BaseBlock block, boolean showToTranslate) {
        if (showToTranslate) {
            String text = block.text.trim();
            if (partOfSpeechAbbreviations2.containsAll(new HashSet(Arrays.asList(text.split(",[ ]*"))))) {
                return "color:".concat(partOfSpeechHighlightCss).concat(";");
            }
        }
        return super.getEmptyArticleText(block, showToTranslate);
    }

    @Override
    public String getSoundIconUrl(String path, int resId, Context context) {
        return "file:///android_asset/sound/sound_green.png";
    }

    @Override
    public Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController lookupController, LoadCallback cb) {
        // Only the plain dictionary type keeps the superclass input behaviors. Every other type
        // gets exactly voice input and pen input.
        return LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.DICTIONARY ? super.createWordsBehaviors(activity, lookupController, cb)
                : Arrays.asList(
                new VoiceInputHandler(activity, lookupController),
                new PenReaderInputHandler(cb, activity, lookupController)
        );
    }

    @Override
    public List<GameType> filterProducts(Activity context, List<GameType> games) {
        if (!(isSchoolEdition() && LaunchApplication.getCurrentProduct() != null
                && !isSchoolLiteEdition(LaunchApplication.getCurrentProduct()))
                && !hasAdvancedAccess(context)) {
            games.remove(GameType.PONS);
        }
        return games;
    }

    @Override
    public List<SearchMode> getSearchModes(WordsActivity activity) {
        // The superclass list is changed in place. The school edition drops anagram search.
        List<SearchMode> searchModes = super.getSearchModes(activity);
        if (isSchoolEdition()) {
            searchModes.remove(SearchMode.ANAGRAM);
        }
        return searchModes;
    }

    @Override
    public boolean isStaticWords() {
        return LaunchApplication.getInstance().getOrCreateSession().getSession() != ProductType.GRAMMATIK;
    }

    @Override
    public void onPersistentChanged(ActionBarActivity activity, HistoryTable table) {
        // The history is not cleared here. A yes/no dialog is shown, and its listener acts on the
        // table.
        Dialogs.showYesNoDialog(activity, null, ResourceUtils.getStringValue("history_clear_dialog_msg_all"),
                new AlternateHistoryClearListener(this, table));
    }

    @Override
    public void configureMenu(WordsActivity activity, Menu menu, WordLookupController controller, WordListSelector selector) {
        super.configureMenu(activity, menu, controller, selector);
        // Product type comes from the title-text matching in getBrandMode, not from the session,
        // and the menu must already contain the item this renames.
        if (getBrandMode(LaunchApplication.getCurrentProduct()).isAnyOf(ProductType.GRAMMATIK,
                ProductType.AEB)) {
            menu.findItem(R.id.wissenwertes).setTitle("Impressum");
        }
    }

    @Override
    public void onDictionaryLoaded(Dictionary dictionary) {
        // For the grammar type, results are re-sorted by variant for the current engine as soon as
        // the dictionary loads.
        if (hasExtraInfo()) {
            dictionary.sortResultByVariant(dictionary.getCurrentEngineIndex());
        }
    }

    @Override
    public boolean isAlwaysVisible() {
        return !isSchoolEdition();
    }

    @Override
    protected void bindIcon(ListItemHolder holder, WordItem item) {
        ProductType type = LaunchApplication.getInstance().getOrCreateSession().getSession();
        // A lock icon appears only when all four hold: grammar type, a right icon view exists,
        // demo mode, and a locked item. Any other case uses the superclass icon.
        if (type == ProductType.GRAMMATIK && holder.iconRight != null && LaunchApplication.isDemoMode() && item.isLocked()) {
            holder.iconRight.setImageResource(R.drawable.lock);
            holder.iconRight.setVisibility(View.VISIBLE);
        } else {
            super.bindIcon(holder, item);
        }
    }

    @Override
    public void bindWordItem(ListItemHolder holder, WordItem item, Context context, WordLookupController lookup, ResultListener listener, CharSequence text2, CharSequence text1) {
        holder.count = item.getMinIndex();
        holder.owner = item.getMatcher();
        holder.position = item.getPosition();
        updateInfoVisibility(item, holder);

        if (lookup.getEngine().indexOf(item.getMatcher()) != null) {
            holder.bind(listener, item);
        }
        // Given display text takes priority over the raw headword; the secondary line is hidden
        // when no text2 is passed.
        if (text1 != null) {
            holder.textView.setText(text1);
        } else {
            holder.textView.setText(item.getHeadword());
        }
        if (text2 != null) {
            holder.text2View.setVisibility(View.VISIBLE);
            holder.text2View.setText(text2);
        } else {
            holder.text2View.setVisibility(View.GONE);
        }
        // The third text line is always hidden in this brand.
        holder.text3View.setVisibility(View.GONE);

        if (LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.GRAMMATIK) {
            // Disabled items get no path. Enabled items show the resolved word's paths, and the
            // view collapses when those paths are empty.
            String path = item.isEnabled() ? resolveWordForDisplay(item).getPaths() : null;

            if (TextUtils.isEmpty(path)) {
                holder.pathView.setVisibility(View.GONE);
            } else {
                holder.pathView.setText(path);
                holder.pathView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isEnabledAt(int type) {
        return type != 771;
    }

    @Override
    public boolean shouldShowBanner(Context context, Dictionary dictionary) {
        // The banner shows for an unknown word list type, or when the headword text equals a fixed
        // literal.
        return dictionary.getCurrentListInfo().getType() == com.evrivo.wrappers.engine.JNIEngine.eWordListType.UNKNOWN ||
                "Hide blocks help".equals(getHeadwordText(dictionary, context));
    }

    @Override
    public boolean canTranslate(WordItem item, WordLookupController lookup) {
        // When the word lookup has a dictionary for the item's language, only verb-like entries
        // with a translation qualify. Otherwise the item needs morphological forms in the selected
        // dictionary.
        if (WordLookup.getInstance().hasDictionary(item.getMatcher().getLanguage())) {
            return !isOtherPartOfSpeech(item) && WordLookup.getInstance().hasTranslation(item);
        } else {
            return ArticleHtmlBuilder2.hasMorphoForms(lookup.selectDictionary(item), item);
        }
    }

    @Override
    public boolean isWordListOpen(DictionaryManager dm) {
        // The word list counts as open while the manager's hidden-info article list is non-empty.
        return !dm.getArticlesHideInfoLists().isEmpty();
    }

    @Override
    public boolean isTranslated(NumberedBlock b, WordItem item, WordLookupController lookup) {
        // With no engine, the superclass decides alone.
        if (lookup.getEngine() == null) {
            return super.isTranslated(b, item, lookup);
        }
        // Three ways give true. A "sound_button" block with a known position (not -1). A
        // "wordforms_*" block, judged like canTranslate, except that with a lookup dictionary the
        // name must be "wordforms_button" or have "verb" after its first underscore. Or the
        // superclass agrees. Example: "wordforms_verb" has the suffix "verb".
        if ("sound_button".equals(b.name) && item.getPosition() != -1 ||
                b.name.matches("wordforms_.+") && (WordLookup.getInstance().hasDictionary(item.getMatcher().getLanguage()) ?
                        ("wordforms_button".equals(b.name) || "verb".equals(b.name.substring(b.name.indexOf('_') + 1))) && !isOtherPartOfSpeech(item) && WordLookup.getInstance().hasTranslation(item) :
                        ArticleHtmlBuilder2.hasMorphoForms(lookup.selectDictionary(item), item)) || super.isTranslated(b, item, lookup)) {
            return true;
        }
        return false;
    }

    @Override
    public String[] getSerialErrors(Activity activity, ExtendedLicenseParser parser) {
        // Each array holds the message first and then the dialog title. Reject reasons not listed
        // here go to the superclass.
        switch (parser.getRejectReason()) {
            case INVALID:
                return new String[]{
                        activity.getString(R.string.enter_serial_invalid),
                        ResourceUtils.getStringValue("enter_serial_invalid_title")
                };
            case MAX_USERS_EXCEEDED:
                return new String[]{
                        activity.getString(R.string.enter_serial_max_users_exceeded),
                        ResourceUtils.getStringValue("enter_serial_max_users_exceeded_title")
                };
            default:
                return super.getSerialErrors(activity, parser);
        }
    }

    /**
     * True only for a non-empty part of speech that is neither in the verb group nor the literal
     * "vt, vi (pt, pp)". Example: "n" gives true, "vt" gives false, and empty gives false.
     */
    private static boolean isOtherPartOfSpeech(WordItem item) {
        return !TextUtils.isEmpty(item.getPartOfSpeech())
                && !partOfSpeechGroups.get("verb").contains(item.getPartOfSpeech())
                && !"vt, vi (pt, pp)".equals(item.getPartOfSpeech());
    }

    @Override
    public int getFlashcardMenu(Activity activity) {
        return activity.getResources()
                .getIdentifier("flashcard_settings_pons", "menu", activity.getPackageName());
    }

    @Override
    public String formatUrl(Context context, String endPoint) {
        String[] titles = getExtraLanguages();
        String[] links = getExtraFonts();

        if (links.length != titles.length) {
            throw new IllegalStateException("Count of links not equals to count of titles");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < links.length; i++) {
            sb.append(String.format("<a href=\"%s\">%s</a><br/>", links[i], titles[i]));
        }
        return super.formatUrl(context, endPoint.replaceAll("\\$\\{terms_of_use\\}", sb.toString()));
    }

    @Override
    public String passText(String s) {
        if (isSchoolEdition()) {
            try {
                s = StreamUtils.readLines(false,
                        LaunchApplication.getInstance().getAssets().open("hideblocks/"
                                + Language.getCurrent().code + "." + LaunchApplication.getCurrentProduct().code + ".html"));
            } catch (IOException u) {
                try {
                    s = StreamUtils.readLines(false,
                            LaunchApplication.getInstance().getAssets().open("hideblocks/" + Language.getCurrent().code + ".html"));
                } catch (IOException islNotExist) {
                    try {
                        s = StreamUtils.readLines(false,
                                LaunchApplication.getInstance().getAssets().open("hideblocks/" + ProductCatalog.getInstance().getLocaleName() + ".html"));
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        return s;
    }

    /**
     * Finds a string by name at run time. Resources.getIdentifier returns 0 when the name is not
     * found.
     */
    private int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string",
                context.getPackageName());
    }

    @Override
    public void bindSubtitleItem(ListItemHolder holder, WordItem item, ResultListener listener, Dictionary dictionary) {
        // For grammar items, the translation shows in the folder-name view at 70% size and the
        // view is hidden when the translation is empty. Other types keep what the superclass
        // bound.
        super.bindSubtitleItem(holder, item, listener, dictionary);
        if (LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.GRAMMATIK) {
            if (!TextUtils.isEmpty(item.getTranslation())) {
                int length = item.getTranslation().length();
                Spannable sp = new SpannableString(item.getTranslation());
                sp.setSpan(new RelativeSizeSpan(0.7f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.folderNameView.setText(sp);
                holder.folderNameView.setVisibility(View.VISIBLE);
            } else {
                holder.folderNameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isPrivateMode() {
        return true;
    }

    @Override
    public String[] getNoNetworkMessages(Activity activity) {
        return new String[]{
                activity.getString(R.string.enter_serial_no_network_connection),
                ResourceUtils.getStringValue("enter_serial_no_network_connection_title")
        };
    }

    @Override
    public String[] getExtraLanguages() {
        // Returns the link titles used by formatUrl. A school lite product gets two entries and
        // every other case gets one, in the same order as getExtraFonts.
        Dictionary2 d = LaunchApplication.getCurrentProduct();
        return d != null && isSchoolLiteEdition(d) ?
                new String[]{ResourceUtils.getStringValue("terms_of_use_lite"), ResourceUtils.getStringValue("terms_of_use_lite_extra")}
                : new String[]{LaunchApplication.getInstance().getString(R.string.terms_of_use)};
    }

    @Override
    public String[] getExtraFonts() {
        // Returns the links matching getExtraLanguages entry for entry. Changing one array without
        // the other makes formatUrl throw.
        Dictionary2 d = LaunchApplication.getCurrentProduct();
        return d != null && isSchoolLiteEdition(d) ?
                new String[]{"http://de.brightleaf.example/shop/nutzungsbedingungen_de.do", "http://de.brightleaf.example/daten/landingpages/schuelerwoerterbuch-2016/Nutzungsbedingungen-APP-Brightleaf-Schuelerwoerterbuch.pdf"}
                : new String[]{"http://de.brightleaf.example/shop/nutzungsbedingungen_de.do"};
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    public boolean isDrawerEnabled() {
        return !isSchoolEdition();
    }

    @Override
    public String getProductName() {
        return "kundenservice@brightleaf.example";
    }

    @Override
    public String getMyDictionariesLabel() {
        return !isSchoolEdition() ? super.getMyDictionariesLabel() : ResourceUtils.getStringValue("my_apps");
    }

    @Override
    public String getFindDictionaryLabel() {
        // The school edition gets an "all apps" label. Otherwise one catalog id gets a shop label
        // and the rest get the catalog label.
        return isSchoolEdition() ? ResourceUtils.getStringValue("all_apps") :
                "865".equals(ProductCatalog.getInstance().getId()) ? ResourceUtils.getStringValue("shop") : ResourceUtils.getString2(R.string.drawer_item_catalog);
    }

    @Override
    public int getSerialLabelRes() {
        return isSchoolEdition() ?
                LaunchApplication.getAppResources().getIdentifier("enter_serial_school", "string", LaunchApplication.getInstance().getPackageName())
                : super.getSerialLabelRes();
    }

    @Override
    public String getAppId() {
        // The school edition keeps the superclass id; all others use the German language code.
        return isSchoolEdition() ? super.getAppId() : Language.German.code;
    }

    @Override
    public int getRegisterLayout() {
        return isSchoolEdition() ? LaunchApplication.getAppResources().getIdentifier("register_dialog_pons_school", "layout", LaunchApplication.getInstance().getPackageName())
                : super.getRegisterLayout();
    }

    @Override
    public boolean isRegisterEnabled() {
        return false;
    }

    @Override
    public int getMorphoLabelRes() {
        // The verb-table label is used only in the school edition with an eligible language pair.
        return isSchoolEdition() && isEligibleForVerbTables() ? ResourceUtils.getStringId("verbtables") : super.getMorphoLabelRes();
    }

    @Override
    public boolean isCloudSync() {
        return LaunchApplication.getInstance().getOrCreateSession().getSession() != ProductType.GRAMMATIK;
    }

    @Override
    public boolean isDetailsShown() {
        return false;
    }

    @Override
    public boolean isBlockListShown() {
        return true;
    }

    @Override
    public SpannableStringBuilder getEmptyFlashcardsText(Activity activity) {
        SpannableStringBuilder sb = super.getEmptyFlashcardsText(activity);
        // The extra sentence is appended when the school edition has an eligible pair, or when
        // advanced access is granted and the pair has no Dutch side.
        if ((isSchoolEdition() && isEligibleForVerbTables())
                || hasAdvancedAccess(activity) && !isLanguageInCurrentPair(Language.Dutch)) {
            return sb.append(" ").append(activity.getString(getResId(activity, "flashcard_does_not_exist_additional")));
        }
        return sb;
    }

    @Override
    public String getDownloadingLabel(Context context) {
        return "";
    }

    @Override
    public boolean isSelectable(WordItem selectedWord) {
        // The item headed "Impressum", which configureMenu also uses as a menu title, cannot be
        // selected.
        return !"Impressum".equals(selectedWord.getHeadword());
    }

    @Override
    public ResultScope getAnimationType() {
        return LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.GRAMMATIK ? ResultScope.ALL : ResultScope.DEFAULT;
    }

    @Override
    public int getImportErrorRes() {
        // The school-specific import error applies only when no product is active.
        return isSchoolEdition() && getActiveProduct() == null ?
                ResourceUtils.getStringId("flashcard_import_error_another_container_school") : super.getImportErrorRes();
    }

    @Override
    public boolean isSyncRequired() {
        return true;
    }

    @Override
    public boolean isDisplayed() {
        return LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.GRAMMATIK;
    }

    @Override
    public boolean isPinned() {
        // Pinned only in the school edition when English is one side of the current pair.
        return isSchoolEdition() && isLanguageInCurrentPair(Language.English);
    }

    @Override
    public List<String> getSeparators() {
        return Arrays.asList("∼", "∼s", "∼r", "∼m");
    }

    @Override
    public boolean isBrandedTheme() {
        return true;
    }

    /**
     * Turns an abbreviation into its group name. Example: "vt" gives "verb" and "adj" gives
     * "adjective". An input no group lists, such as "präp", comes back unchanged.
     */
    @Override
    public String passTextE(String partOfSpeech) {
        for (String group : partOfSpeechGroups.keySet()) {
            if (partOfSpeechGroups.get(group).contains(partOfSpeech)) {
                return group;
            }
        }
        return partOfSpeech;
    }

    @Override
    public boolean isFreeOnly(Activity activity) {
        // The flag defaults to true and is cleared on every call, so the school edition gets true
        // once and false from then on. Other editions always get false, but still clear the flag.
        SharedPreferences prefs = Settings2.getSettings(activity);
        boolean section = isSchoolEdition() && prefs.getBoolean("WAS_DRAWER_PREVIOUSLY_OPENED", true);
        prefs.edit().putBoolean("WAS_DRAWER_PREVIOUSLY_OPENED", false).apply();
        return section;
    }

    @Override
    public String getNewTagLabel() {
        return ResourceUtils.getString2(R.string.tag_new).toUpperCase(Locale.ENGLISH);
    }

    @Override
    public String getMyDictionariesTitle(Context context) {
        return context.getString(R.string.ivs_my).replace("%brand%", "Brightleaf");
    }

    @Override
    public ProductType getBrandMode(Dictionary2 dict) {
        String text = dict.localize(" ");
        return text.contains("Verbtabellen") ? ProductType.VERBTABELLEN :
                text.contains("Auf einen Blick") ? ProductType.AEB :
                        text.contains("Grammatik") ? ProductType.GRAMMATIK :
                                super.getBrandMode(dict);
    }

    @Override
    public boolean isSearchBarVisible() {
        return !isSchoolEdition();
    }

    @Override
    public boolean isSearchingFullText() {
        return true;
    }

    @Override
    public int[] getSubstitutionIds() {
        return new int[]{0, 3, 11};
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isCompactLayout() {
        return false;
    }

    @Override
    public boolean isExtendedLayout() {
        return false;
    }

    @Override
    public boolean isBlocked() {
        return true;
    }

    @Override
    public TagDirection getCloseMode() {
        // Reads the same engine text as hasAdvancedAccess, but requires only a ready session
        // rather than a downloaded dictionary. It matches case-insensitively and also accepts
        // "Premium". Access gives Close, and anything else, including no ready session, gives
        // Open.
        boolean hasAdvancedAccess = false;
        if (LaunchApplication.getInstance().isSessionReady()) {
            int keyId = com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(Language.German.id);
            String level = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary().getEngineInfo().getLocalizedText(keyId, 5);
            hasAdvancedAccess = "Advanced".equalsIgnoreCase(level) || "Premium".equalsIgnoreCase(level);
        }
        return hasAdvancedAccess ? TagDirection.Close : TagDirection.Open;
    }

    @Override
    public boolean isHiddenByDefault() {
        return isSchoolEdition();
    }
}
