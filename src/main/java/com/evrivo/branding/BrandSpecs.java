/*
 * Supplies per-brand behaviour for the dictionary app. The catalog's brand name selects a lazily
 * created singleton, and the base class provides the default answers for layout, text, menu,
 * search and licensing questions. Static helpers build spannable list text, walk neighbouring
 * headwords and report visibility for list rows. Instance methods bind list rows, build HTML for
 * the text-size preview and for flashcards, resolve words across word lists and bring stored
 * flashcards back in line with the current dictionary. Several results are cached on the instance
 * until cleared: the style sheet, the additional-info blocks per language, the theme list, the
 * list item height and the shortcut permission. Some lookups restore the dictionary's current list
 * and path before returning, while others leave it on the list they searched.
 */
package com.evrivo.branding;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.ProductInfo;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.SortOrder;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.TranslationMorphoActivity;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.torvibex.dictionary.WordsFragmentDictionary;
import com.torvibex.dictionary.WordsFragmentPhrasebook;
import com.torvibex.dictionary.WordsFragmentVerbtabellen;
import com.evrivo.branding.favourites.ImportProgressListenerGroup;
import com.evrivo.branding.wordsfragments.WordsFragmentGrammar;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryBrand;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.Language;
import com.evrivo.core.LanguagePair;
import com.evrivo.core.PrefsSearchState;
import com.evrivo.core.MatchResult;
import com.evrivo.core.ProductType;
import com.evrivo.core.SearchState;
import com.evrivo.core.ResultListener;
import com.evrivo.core.TextTransformer;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.list.CursorWordAdapter;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.HistoryAdapter;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.persistent.EntryReader;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.core.persistent.ItemType;
import com.evrivo.core.persistent.ListEntry;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.core.remote.TranslateHelper;
import com.torvibex.dictionary.AboutActivity;

import com.evrivo.deluxe.en.ru.WissenwertesBlock;
import com.evrivo.deluxe.en.ru.ColorLevels;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.HelpActivity;
import com.evrivo.deluxe.en.ru.ItemViewBinder;
import com.evrivo.deluxe.en.ru.MigrationCallback;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.Price;
import com.evrivo.deluxe.en.ru.ProductMigrator;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.DownloadMode;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.SettingsItem;
import com.evrivo.deluxe.en.ru.SettingsAction;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.TextKey;
import com.evrivo.deluxe.en.ru.Theme;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.TypefaceApplier;

import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;

import com.evrivo.deluxe.en.ru.catalog2.ProductAction;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.GameType;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCMainActivity;
import com.evrivo.deluxe.en.ru.flashcard.ui.FlashCardDialogs;
import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardControls;
import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardLayouts;
import com.evrivo.deluxe.en.ru.flashcard.ui.ListMode;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardViewHolder;
import com.evrivo.deluxe.en.ru.util.CustomTypefaceSpan;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.HtmlUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.lookup.DictionaryLookup;
import com.evrivo.licensing.ExtendedLicenseParser;
import com.evrivo.error.WordSource;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.BufferInputHandler;
import com.evrivo.search.input.GogglesInputHandler;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.CharacterRule;

import com.evrivo.translation.StringPair;

import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.NumberedBlock;
import com.evrivo.deluxe.en.ru.Condition;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFlags;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.wrappers.download.WordMatcher;
import org.xml.sax.helpers.DefaultHandler;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.block.TagDirection;
import com.evrivo.translation.html.BlockFilter;
import com.evrivo.translation.html.HtmlBlockWriter;
import com.evrivo.wrappers.audio.AudioWrapper;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;
import com.evrivo.wrappers.engine.IntPair;
import com.evrivo.translation.ArticleHtmlBuilder2;
import com.evrivo.translation.WordLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.http.conn.scheme.SocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSpecs {

    /**
     * Set once by getInstance and never reset here; every static helper that needs brand behaviour
     * reaches the instance methods through it.
     */
    private static BrandSpecs instance;

    /**
     * Parsed from the catalog brand when the singleton is first built and only written in
     * getInstance.
     */
    private static DictionaryBrand brandType;

    /**
     * Maps a part-of-speech name to the tags that count as that part of speech; filled once in the
     * static block and read through abbreviationsFor.
     */
    private static final HashMap<String, List<String>> partOfSpeechAbbreviations = new HashMap<>();

    /**
     * Background colour for the active-word highlight, parsed once at class load from the
     * singleton's getHighlightHex and used by applyBackground.
     */
    static int highlightColor;

    /**
     * Built by getThemeList on first use and then reused for the life of the instance.
     */
    ThemeSelector themeList;

    /**
     * Preview page built on the first getStyleSheet call; later calls only substitute the font
     * size into this copy.
     */
    protected String styleSheetCache;

    /**
     * Blocks for one language: getBlocks reuses the list while the current language is the same
     * object, and clearBlockCache drops it.
     */
    private Pair<Language, List<WissenwertesBlock>> cachedBlocks;

    /**
     * Null until configureMenu first checks the install-shortcut permission; the answer is then
     * kept for this instance.
     */
    private Boolean shortcutPermission;

    /**
     * Written by updatePhrasebookFlag and read by isPhraseAllowed for phrasebook products; false
     * until the first update.
     */
    private boolean phrasebookFlag;

    /**
     * One group object per instance, handed out by reference through getLayoutSettings.
     */
    private ImportProgressListenerGroup brandSettings = new ImportProgressListenerGroup();

    /**
     * Null means not yet resolved; after resolving, -1 means the theme attribute was not a
     * dimension.
     */
    private Integer listItemHeight = null;

    /**
     * Returned by reference from getBlockIds, so a caller that changes the set changes it for
     * every later caller.
     */
    private Set<Integer> blockIds = new TreeSet<>();

    /**
     * Created on the first getSizeRange call and then shared.
     */
    private Pair<Integer, Integer> sizeRange = null;

    static {
        // Verb accepts several intransitive, transitive, auxiliary and reflexive tags, including
        // both orders of the combined form; every other part of speech has exactly one tag.
        partOfSpeechAbbreviations.put("Verb", Arrays.asList("vi, vt", "vi", "vt", "vt, vi",
                "vt, vi, aux vb", "aux vb", "vr", "vpr"));
        partOfSpeechAbbreviations.put("Noun", Collections.singletonList("n"));
        partOfSpeechAbbreviations.put("Adverb", Collections.singletonList("adv"));
        partOfSpeechAbbreviations.put("Adjective", Collections.singletonList("adj"));
        partOfSpeechAbbreviations.put("Interjection", Collections.singletonList("interj"));
        // Calling getInstance here means the first use of this class builds the brand singleton,
        // so the highlight colour comes from that brand's getHighlightHex.
        highlightColor = Color.parseColor(getInstance().getHighlightHex());
    }

    /**
     * Appends spacing and then suffix to w, and sets every style only over the suffix, measured
     * back from the end of the result. Example: w "house", spacing " " and suffix "n " give "house
     * n " of length 8, so each style covers [6, 8). An empty style array leaves plain concatenated
     * text.
     */
    protected static Spannable appendStyledSuffix(final CharSequence w, String suffix,
                                                  final String spacing, CharacterStyle... styles) {
        final Spannable sp = new SpannableStringBuilder(w).append(spacing).append(suffix);
        final int textl = sp.length(), suffixl = suffix.length();
        for (CharacterStyle style : styles) {
            sp.setSpan(style, textl - suffixl, textl, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * A null or empty translation list selects one card for the whole article; any non-empty list
     * selects many cards for the article.
     */
    public static CardBoxType cardModeFor(final List<String> translations) {
        return translations == null || translations.isEmpty() ? CardBoxType.ONE_CARD_FOR_ARTICLE
                : CardBoxType.MANY_CARDS_FOR_ARTICLE;
    }

    /**
     * Reads a localized text of the current word list, keyed by the language id with its bytes
     * swapped, the same key form the other language lookups in this class use.
     */
    protected static String transcriptionOf(Dictionary dict, Language lang) {
        return dict.getCurrentListInfo().getLocalizedText(DictionaryUtils.swapBytes(lang.id), 2);
    }

    /**
     * True only when the dictionary has a config and is that config's main dictionary by identity;
     * a dictionary without config counts as not main.
     */
    private static boolean isMain(Dictionary dictionary) {
        return dictionary.getDictionaryConfig() != null && dictionary == dictionary.getDictionaryConfig().getMainDictionary();
    }

    /**
     * Checks the type of the dictionary's current list, so the answer changes when the current
     * list index changes.
     */
    private static boolean isAdditional(Dictionary dictionary) {
        return dictionary.getCurrentListInfo().getType() == JNIEngine.eWordListType.ADDITIONAL_INFO;
    }

    /**
     * Spanned text is converted with its spans into HTML; any other text is returned as a plain
     * string with no escaping.
     */
    protected static String toHtml(CharSequence text) {
        return text instanceof Spanned ? Html.toHtml((Spanned) text) : text.toString();
    }

    /**
     * All words around including parameter
     * word
     *
     * @param distance from begin of current word to end
     */
    public static List<WordItem> wordsAround(Dictionary dict, WordItem word, int distance) {
        // The current list index and path are saved so they can be put back after walking the
        // word's own list.
        final int oldEngineNumber = dict.getCurrentEngineIndex();
        final LinkedList<Integer> oldPath = dict.getCurrentPath();
        dict.clearCurrentPath();
        dict.setCurrentListIndex(word.getListIndex());
        dict.selectPath(word.getPathIds());
        List<WordItem> words = new ArrayList<>();
        words.add(word);
        // Neighbours are read by list id starting right after the word, and the loop stops at the
        // first one whose trimmed headword does not compare equal, so only a contiguous run is
        // collected. Example: id 10 with distance 3 checks ids 11, 12 and 13; if 12 differs, the
        // result holds the word and id 11 only.
        int neighbour = word.getListId() + 1;
        for (int i = neighbour; i < neighbour + distance; i++) {
            WordItem nextWord = dict.findWordItem(null, i, false);
            boolean fits = word != null && nextWord != null && word.getHeadword() != null && nextWord.getHeadword() != null
                    && dict.compareWords(word.getHeadword().trim(), nextWord.getHeadword().trim()) == 0;
            if (!fits)
                break;
            words.add(nextWord);
        }
        // The caller's list is restored first, and its saved path is then cleared and reselected.
        dict.setCurrentListIndex(oldEngineNumber);
        dict.clearCurrentPath();
        dict.selectPath(oldPath);
        return words;
    }

    /**
     * Returns the shared list for the name, or null for a name not in the table.
     */
    public static List<String> abbreviationsFor(String partOfSpeech) {
        return partOfSpeechAbbreviations.get(partOfSpeech);
    }

    public static void clearBlockCache() {
        if (instance != null)
            instance.cachedBlocks = null;
    }

    /**
     * Holders without a sound view are left untouched. The view is shown only when the brand shows
     * an info button, the item has a position other than -1, the item is not linked, and its
     * resolved target is not an additional-info list. A missing target counts as UNKNOWN, so it
     * does not hide the button.
     */
    public static void updateInfoVisibility(WordItem wordItem, ListItemHolder holder) {
        if (holder.soundView != null) {
            Dictionary dict = LaunchApplication.getInstance().getModel().getDictionary();
            IntPair addInfoListPosition = WordLookupController.resolveTarget(dict, wordItem);
            final JNIEngine.eWordListType additionalInfoType = (addInfoListPosition == null ? JNIEngine.eWordListType.UNKNOWN
                    : dict.getListInfo(addInfoListPosition.first).getType());
            holder.soundView.setVisibility(getInstance().isInfoButtonShown()
                    && wordItem.getPosition() != -1
                    && !wordItem.isLinked()
                    && additionalInfoType
                    != JNIEngine.eWordListType.ADDITIONAL_INFO ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * Only dictionary products whose content item is not a demo and has the dictionary or sound
     * component type make the session load sounds.
     */
    public static void maybePlaySound(Dictionary2 product, ContentItem state) {
        if (ProductType.fromDeluxeType(product) == ProductType.DICTIONARY) {
            if (!state.isDemo() && state.hasType(ComponentType.DICT, ComponentType.SOUND)) {
                LaunchApplication.getInstance().getOrCreateSession().loadSounds();
            }
        }
    }

    /**
     * True when a product is given, the activity's intent reports a successful download, and the
     * product's default entry is in assets or downloaded. In single-product mode the product's
     * dictionary entry must also be in assets or downloaded; otherwise that clause is skipped.
     */
    public static boolean needsActivation(Activity activity, Dictionary2 product) {
        return product != null
                && !(ProductCatalog.isSingleProduct() && !BaseDownloadManager.getInstance().getBaseState(product, product.findDictEntry(false))
                .isAnyOf(ContentState.ASSETS, ContentState.DOWNLOADED))
                && BaseDownloadManager.isDownloadSuccessful(activity.getIntent())
                && BaseDownloadManager.getInstance().getBaseState(product,
                product.getDefaultEntry()).isAnyOf(ContentState.ASSETS, ContentState.DOWNLOADED);
    }

    /**
     * Builds the singleton on the first call from the catalog brand; several brands share one
     * specs class, and every later call returns the same object.
     */
    public static BrandSpecs getInstance() {
        if (instance == null) {
            // the brand of the installed catalog selects the specs implementation
            brandType = DictionaryBrand.fromName(ProductCatalog.getInstance().getBrand());
            switch (brandType) {
                case DUDEN:
                    instance = new DudenBranding();
                    break;
                case WAHRIG:
                    instance = new OutlinedTextBranding();
                    break;
                case LANGENSCHEIDT:
                    instance = new LogoTitleBranding();
                    break;
                case BERLITZ:
                case MONDADORI:
                    instance = new DefaultBranding();
                    break;
                case PONS:
                    instance = new GermanEditionBranding();
                    break;
                case CAMBRIDGE:
                    instance = new CaldBranding();
                    break;
                case CAMBRIDGE_RU_PL_TR:
                    instance = new CambridgeRuPlTrBranding();
                    break;
                case REDHOUSE:
                    instance = new SpecialWordSearch();
                    break;
                case OLDAE:
                    instance = new DemoBrandingConfig();
                    break;
                case DROFA:
                case ZORKO_CANESTRI:
                    instance = new PublisherBranding();
                    break;
                case OLT:
                    instance = new ThesaurusBranding();
                    break;
                case VAN_DALE:
                    instance = new MainScreenBranding();
                    break;
                case OXFORD_GRAMMAR:
                    instance = new OxfordGrammarBranding();
                    break;
                case KUZNETSOV:
                    instance = new NullHintProvider();
                    break;
                case EVRIVO:
                    instance = new TableEastBranding();
                    break;
                case EVRIVO_PHRASEBOOK:
                    instance = new PhrasebookBranding();
                    break;
                case INSIGHT_GUIDES:
                    instance = new WordsModeBranding();
                    break;
                case MYJMK:
                    instance = new OrangeBranding();
                    break;
                case OALD9:
                    instance = new Oald9Branding();
                    break;
                case KOSCIUSZKO:
                    instance = new NavIconBranding();
                    break;
                case PONS_PICTURE_DICTIONARY:
                    instance = new PonsPictureBranding();
                    break;
                case ECOVIT_KIADO:
                    instance = new DudenBrandingVariant();
                    break;
                case LANGENSCHEIDT_PICTURE_TALK:
                    instance = new FullBranding();
                    break;
                case LANGENSCHEIDT_PHRASEBOOKS:
                    instance = new WordsModeLogoBranding();
                    break;
                case VAN_DALE_GROTE:
                    instance = new DirectionBranding();
                    break;
                case SLOVARI_XXI_VEKA:
                    instance = new Branding9113Features();
                    break;
                case COLLOCATIONS:
                    instance = new CollocationsBranding();
                    break;
                case MALAYIN:
                    instance = new PaddedBranding();
                    break;
                case LIBRAIRIE_ORIENTALE:
                    instance = new ArabicFontBranding();
                    break;
                case KDICTIONARIES:
                    instance = new ChineseExcludedBranding();
                    break;
                // Any brand without its own case gets the base-class defaults.
                default:
                    instance = new BrandSpecs();
                    break;
            }
        }
        return instance;
    }

    public static String getDrawerSoftwareInfo(Context context) {
        return context.getString(R.string.drawer_software_info);
    }

    /**
     * Returns second unless it is null or equal to first, in which case it returns an empty
     * string; first itself is never returned. Example: ("Haus", "Haus") gives "", and ("Haus",
     * "house") gives "house".
     */
    private static String nonDuplicateText(String first, String second) {
        if (second == null || TextUtils.equals(first, second)) {
            second = "";
        }
        return second;
    }

    public static SearchMode getHeadwordSearchType() {
        return SearchMode.HEADWORD;
    }

    /**
     * Keeps the visible catalog products that are available and of dictionary type, in catalog
     * order.
     */
    public static LinkedList<Dictionary2> getDictionaryProducts() {
        final ProductType[] types = {ProductType.DICTIONARY};
        final LinkedList<Dictionary2> products = new LinkedList<>();
        for (Dictionary2 product : ProductCatalog.getInstance().getVisibleProducts()) {
            if (product.isAvailable() && ProductType.fromDeluxeType(product).isAnyOf(types)) {
                products.add(product);
            }
        }
        return products;
    }

    public static boolean isCatalogHidden() {
        return false;
    }

    /**
     * A catalog with more than one product counts as standalone.
     */
    public static boolean isStandalone() {
        return !ProductCatalog.isSingleProduct();
    }

    /**
     * Full mode selects the longer settings text; otherwise the short one.
     */
    public static int getFlashcardSettingsInfo() {
        return LaunchApplication.isFullMode() ? R.string.flashcard_settings_info_html
                : R.string.flashcard_settings_info_html_short;
    }

    public static void onAppStart() {
    }

    public static boolean isOfflineAllowed() {
        return true;
    }

    public static boolean isOnlineAllowed() {
        return true;
    }

    /**
     * The IVS postfix is looked up by resource name at runtime. When it is missing (id 0) the base
     * message is returned unchanged; otherwise it is appended after a blank line.
     */
    public static String getManageMessage() {
        String message = ResourceUtils.getString2(R.string.manage_message);
        if (ProductCatalog.hasIvsSerialProduct()) {
            // add IVS postfix
            final int res = ResourceUtils.getStringId("manage_message_ivs_postfix");
            if (res != 0) {
                message += "\n\n" + ResourceUtils.getString2(res);
            }
        }
        return message;
    }

    /**
     * Every one of the 17 entries gets the same value. The count matches the 17 flags from
     * getBlockFlags, which buildBlock passes alongside this array.
     */
    protected static int[] filledIntArray(final int first_number) {
        final int block_states_count = 17;
        int[] istates = new int[block_states_count];
        Arrays.fill(istates, first_number);
        return istates;
    }

    /**
     * Only item type 15 has an input type; every other type gives null.
     */
    public static String getInputType(int itemType) {
        return itemType == 15 ? "radio" : null;
    }

    public static String getMorphoIconUrl() {
        return "file:///android_asset/icons/morpho.png";
    }

    /**
     * An item is searchable only when it is not hidden, not pinned and enabled.
     */
    public static boolean isSearchable(WordItem item) {
        return !item.isHidden() && !item.isPinned() && item.isEnabled();
    }

    public static WordItem unwrapItem(WordItem item) {
        return item;
    }

    public static boolean usesDarkTheme() {
        return false;
    }

    public boolean isSoundEnabled() {
        return true;
    }

    public boolean hasExtraInfo() {
        return false;
    }

    public String getBackyardUrl() {
        return "https://backyard.example/application/";
    }

    public String getSerialLabel() {
        return "serial";
    }

    public boolean supportsBookmarks() {
        return true;
    }

    public String getDataFileSuffix() {
        return "psg.shdd";
    }

    public String getProductName() {
        return ProductCatalog.getInstance().getAboutFooter();
    }

    public int getFlashcardSettingsLayout() {
        return R.layout.mflashcard_settings_item;
    }

    public int getSelectFlashcardInfo() {
        return R.string.translation_select_flashcard_info;
    }

    public boolean isSplitView() {
        return false;
    }

    public String getTextAlignment() {
        return "center";
    }

    public boolean isCompactDrawer() {
        return false;
    }

    public boolean hasSearchHistory() {
        return false;
    }

    public String getExtraHtml() {
        return "";
    }

    public Map<String, String> getExtraHeaders() {
        return Collections.emptyMap();
    }

    public boolean isMorphoVisible() {
        return false;
    }

    public String getBaseFontSize() {
        return "12pt";
    }

    public String getBackgroundColor() {
        return "#ffffff";
    }

    public boolean isHeaderSticky() {
        return false;
    }

    public boolean isAnimated() {
        return true;
    }

    public boolean supportsLinks() {
        return true;
    }

    public boolean isFilterEnabled() {
        return false;
    }

    public int getDefaultPadding() {
        return 0;
    }

    public boolean isTitleVisible() {
        return true;
    }

    public boolean isIconVisible() {
        return true;
    }

    public boolean isCollapsible() {
        return false;
    }

    /**
     * Multiplies the font size by 1.2 when visible and divides by getLayoutWidth. Example with the
     * default width 124: visible with size 100 gives 1.2 * 100 / 124 ≈ 0.968, and not visible
     * gives about 0.806.
     */
    public float computeFontScale(boolean visible, int currentFontSize) {
        final float factor = visible ? 1.2f : 1;
        return factor * currentFontSize / getLayoutWidth();
    }

    /**
     * Ignores the word and the bitmap options and returns the platform launcher icon size in
     * pixels.
     */
    public int getImageSize(Context context, WordItem word,
                            BitmapFactory.Options options) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /**
     * The retry flag selects the download label; otherwise the downloaded label is used, whatever
     * the product.
     */
    public int getDownloadLabel(Context context, boolean retry, Dictionary2 product) {
        return retry ? R.string.download_dictionary : R.string.downloaded_dictionary;
    }

    public int getBrandColor(Resources res) {
        return res.getColor(R.color.brand_color_primary);
    }

    /**
     * Looks up a drawable named "product_" followed by the icon name in the given package, which
     * gives 0 when there is no such resource.
     */
    public int getProductIconResId(Resources res, String packageName, String iconName) {
        return res.getIdentifier("product_" + iconName, "drawable", packageName);
    }

    /**
     * Headword, contents and full-text searches are capped at 200 results; every other mode allows
     * 300.
     */
    public int getMaxResults(WordsActivity context, SearchMode type) {
        switch (type) {
            case HEADWORD:
            case CONTENTS:
            case FULLTEXT:
                return 200;
            default:
                return 300;
        }
    }

    /**
     * On a sorted list an exact index search runs first, and the list-wide search runs only when
     * that returns a negative index. Unsorted lists go straight to full-text search. The result
     * can still be negative when nothing matches.
     */
    public int findWordIndex(Dictionary dict, String term) {
        final int list = dict.getCurrentEngineIndex();
        int wordIndex = -1;
        if (dict.isListSorted(list)) {
            wordIndex = dict.findWordIndex(term);
            if (wordIndex < 0) {
                wordIndex = dict.findWordIndexInList(term);
            }
        } else {
            // full-text lookup for lists without index search
            wordIndex = dict.fullTextSearch(term);
        }
        return wordIndex;
    }

    public int getProductTitle(CatalogFilter state) {
        return R.string.drawer_find_dictionary;
    }

    public int getLaunchLabel(Dictionary2 product) {
        return R.string.launch_app;
    }

    public Intent createAboutIntent(final Context context, int productId) {
        final SharedPreferences prefs = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Drawer);
        return !Screen.MY_DICTIONARIES_PRODUCT.key.equals(prefs.getString("lw", null))
                && !(ProductCatalog.getInstance().isSingleProduct() && LaunchApplication.getInstance().isContainer()
                || context instanceof ActionBarActivity
                && ((ActionBarActivity) context).getLaunchMode() != ProductInfo.CONTAINER
                && LaunchApplication.getCurrentProduct() != null)
                ? new Intent(context, AboutActivity.class)
                : new Intent(context, com.torvibex.dictionary.AboutActivity.class);
    }

    /**
     * The address is parsed as a URI and sent with ACTION_SENDTO, with no extras added.
     */
    public Intent createSendIntent(final Context context, final String address) {
        final Uri uri = Uri.parse(address);
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /**
     * from selects the flag of the list's primary language; otherwise the secondary language's
     * flag.
     */
    protected Drawable getFlagDrawable(Resources res, Dictionary dictionary, boolean from) {
        WordList wordList = dictionary.getCurrentListInfo();
        return res.getDrawable(ResourceUtils.getFlagResourceId(res, (from ? wordList.getPrimaryLanguage() : wordList.getSecondaryLanguage())));
    }

    /**
     * mutate() gives this drawable its own state, so swapping the two flag layers does not alter
     * other drawables loaded from the same resource. The resource must be a layer list with layers
     * flag_from and flag_to.
     */
    public Drawable getFlagsSwitchDrawable(Dictionary dictionary, Resources res) {
        LayerDrawable template_drawable = (LayerDrawable) res.getDrawable(R.drawable.flags_switch_button);
        if (template_drawable == null)
            throw new IllegalStateException("There should be LayerDrawable object");
        LayerDrawable flags_drawable = (LayerDrawable) template_drawable.mutate();
        flags_drawable.setDrawableByLayerId(R.id.flag_from, getFlagDrawable(res, dictionary, true));
        flags_drawable.setDrawableByLayerId(R.id.flag_to, getFlagDrawable(res, dictionary, false));
        return flags_drawable;

    }

    /**
     * StateListDrawable uses the first state set that matches. Pressed therefore wins over
     * activation, the activated plus half-selection pair must come before plain activated, and the
     * wildcard placed last gives transparency for every other state. item, dict and size are not
     * used.
     */
    public Drawable getItemBackground(WordItem item, Context context, Dictionary dict, int size) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(
                R.drawable.list_item_interactive));
        background.addState(new int[]{android.R.attr.state_activated, R.attr.state_half_selection},
                context.getResources().getDrawable(R.color.list_item_sel_half));
        background.addState(new int[]{android.R.attr.state_activated},
                context.getResources().getDrawable(R.color.list_item_sel_full));
        background.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
        return background;
    }

    /**
     * When the regular price is the Price.ZERO instance (compared by identity), the generic buy
     * text is shown; otherwise the price's display string is shown.
     */
    public Spannable getBuyLabel(Context context, PriceDiscount data) {
        final CharSequence price = data.regularPrice == Price.ZERO ? context.getString(R.string.in_app_buy)
                : data.regularPrice.display;
        return new SpannableString(price);
    }

    /**
     * Appends extraInfo with no spacing as a smaller superscript in the part-of-speech colour.
     * Example: "bank" with "2" gives "bank2", with the styles on [4, 5).
     */
    protected Spannable createExtraPanelText(Context context, final CharSequence w, String extraInfo) {
        return appendStyledSuffix(w, extraInfo, "", new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.part_of_speech_in_list)),
                new RelativeSizeSpan(0.7f), new SuperscriptSpan());
    }

    /**
     * Returns the serial unchanged with a null second value; context and products are not used.
     */
    public Pair<String, String> getActivationPair(Context context, String serial, Dictionary2... products) {
        return new Pair<String, String>(serial, null);
    }

    public void applyTheme(WordsActivity activity) {
    }

    /**
     * The activity layout must contain a TextView with id empty, and the regular typeface is
     * applied to it on every call.
     */
    public View getEmptyView(ActionBarActivity activity) {
        TextView empty = (TextView) activity.findViewById(R.id.empty);
        TypefaceApplier.applyTypeface(empty, FontManager.getRegularTypeface(activity));
        return empty;
    }

    public ImageView getImageView(ListItemHolder item) {
        return item.iconRight;
    }

    /**
     * Chooses the list fragment from the current product type. Verb tables and AEB share one
     * fragment, and every type not listed gets the dictionary fragment.
     */
    public WordsFragment createWordsFragment(final WordsActivity parent, Dictionary dict) {
        final ProductType productType = ProductType.current();
        switch (productType) {
            case VERBTABELLEN:
            case AEB:
                return new WordsFragmentVerbtabellen();
            case GRAMMATIK:
                return new WordsFragmentGrammar();
            case PHRASEBOOK:
                return new WordsFragmentPhrasebook();
            default:
                return new WordsFragmentDictionary();
        }
    }

    /**
     * Reads the "blocks" and "controls" arrays. If both are empty there is nothing to switch, and
     * a hidden state with no icon is returned. Otherwise, if any child of either array has a state
     * equal to structState, the result offers the expand icon with every block state set to
     * replaceWith; if none does, it offers the collapse icon with every state set to structState.
     */
    protected HideBlockState buildBlock(final JSONObject control, int structState,
                                        int replaceWith) {
        final JSONArray[] controles = {
                control.optJSONArray("blocks"), control.optJSONArray("controls")};
        boolean empty = true;
        // empty ends up true only when every array is empty, because the loop stops at the first
        // non-empty one.
        for (JSONArray controlItem : controles) {
            empty = controlItem.length() <= 0;
            if (!empty) {
                break;
            }
        }
        boolean needSwitch = !empty;
        if (needSwitch) {
            boolean hasEnabled = false;
            // The outer loop stops once a match is found; a child without "state" reads as 0
            // through optInt.
            for (int i = 0; i < controles.length && !hasEnabled; i++) {
                JSONArray enabledChild = controles[i];
                for (int j = 0; j < enabledChild.length(); j++) {
                    JSONObject currentEntry = enabledChild.optJSONObject(j);
                    final int state = currentEntry.optInt("state");
                    if (state == structState) {
                        hasEnabled = true;
                        break;
                    }
                }
            }
            // Example through buildBlocks (structState 0, replaceWith 1): a child with state 0
            // yields the expand icon and seventeen 1s; without one, the collapse icon and
            // seventeen 0s.
            if (hasEnabled) {
                final int[] istates = filledIntArray(replaceWith);
                return new HideBlockState(true, R.drawable.icn_hideblock_expand,
                        R.id.switchblock_expand, istates, getBlockFlags());
            } else {
                final int[] istates = filledIntArray(structState);
                return new HideBlockState(true, R.drawable.icn_hideblock_collapse,
                        R.id.switchblock_collapse, istates, getBlockFlags());
            }
        } else {
            return new HideBlockState(false, 0, 0, null, null);
        }
    }

    /**
     * Any target class assignable to WordsActivity replaces the current activity; every other
     * target opens as a child.
     */
    public ActivityLaunchMode getActivityTransition(Screen from,
                                                    Activity activity, boolean hasPhrasebooks, final Class<?> to) {
        return WordsActivity.class.isAssignableFrom(to) ? ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY
                : ActivityLaunchMode.AS_CHILD_ACTIVITY;
    }

    public WordItem resolveWord(Dictionary dict, WordItem item) {
        return item;
    }

    /**
     * Leaves the dictionary switched to engineNo after the lookup; the caller's previous list is
     * not restored.
     */
    public WordItem findWordAt(Dictionary dict, String headWord, int index, int engineNo) {
        dict.setCurrentListIndex(engineNo);
        return dict.findWordItem(headWord, index, true);
    }

    /**
     * Searches each catalog list for the byte-swapped language id, in the manager's order, by
     * headword, part of speech and details, and stops at the first hit. The main dictionary's
     * previous list is restored before returning, and null means no list matched. The catalog list
     * must hold at least one entry, because remove() on an empty LinkedList throws
     * NoSuchElementException.
     */
    public WordItem findMatchingWord(DictionaryManager manager, WordItem item, int dictionaryId,
                                     WordLookupController viewModel) {

        WordItem matching_item = null;
        Dictionary dict = manager.getMainDictionary();
        int old_list = dict.getCurrentEngineIndex();
        LinkedList<Integer> lists = new LinkedList<Integer>(
                manager.getCatalogLists(DictionaryUtils.swapBytes(dictionaryId)));
        while (true) {
            int list = lists.remove();
            dict.setCurrentListIndex(list);
            int ind = dict.searchByThreeFields(item.getHeadword(), item.getPartOfSpeech(), item.getDetails(), true);
            if (ind != -1) {
                matching_item = dict.findWordItem(item.getHeadword(), ind, true);
                break;
            }
            if (lists.isEmpty()) {
                break;
            }
        }
        dict.setCurrentListIndex(old_list);
        return matching_item;
    }

    public CursorWordAdapter createCursorAdapter(ActionBarActivity activity, Dictionary dictionary, Cursor cursor,
                                                 SortOrder direction) {
        return new CursorWordAdapter(activity, dictionary, cursor, direction);
    }

    public WordListSelector createExtraPanel(ActionBarActivity activity, DictionaryManager dictionary) {
        return null;
    }

    public DrawerController createDrawerView(MainNavDrawerActivity activity, View contentView) {
        return DrawerController.create(activity, contentView);
    }

    /**
     * Always asks for DejaVu Sans with the requested weight and style; size is not used.
     */
    public FontInfo getFont(int size, boolean bold, boolean italic, boolean articleFont) {
        return FontManager.findFontInfoWithFallback(FontFace.DEJA_VU_SANS.familyName, bold, italic, articleFont);
    }

    /**
     * The migrator is given the application context rather than the context passed in.
     */
    public ProductMigrator createImageLoader(Context context, MigrationCallback callback) {
        ProductMigrator migrator = new ProductMigrator(context.getApplicationContext(),
                callback);
        return migrator;
    }

    public FlashCardLinkBlock createFlashcardLink(TranslationFragment fragment, WordItem word) {
        return null;
    }

    /**
     * When the dictionary has exactly one list and that list is not in search group 0, the block
     * is built with false as its first argument and titled with the list's name. Otherwise it gets
     * true and the list's localized text for the language.
     */
    protected WissenwertesBlock createBlock(int blockId, Dictionary dict, Language language) {
        final boolean allHidden = dict.getEngineListCount() == 1 && !dict.isInSearchGroup(0);
        final String transcription = allHidden ? dict.getListNameAt(0) : transcriptionOf(dict, language);
        return new WissenwertesBlock(!allHidden, blockId, transcription);
    }

    /**
     * The part of speech is kept only when both headwords are equal and the part of speech is
     * non-empty; otherwise the second value is "". withFlag is not used.
     */
    public StringPair buildTranslationPair(WordItem word, WordItem translationSource, Boolean withFlag) {
        final String translationWord = translationSource.getPartOfSpeech();
        boolean sameWord = word.getHeadword().equals(translationSource.getHeadword()) && !TextUtils.isEmpty(translationWord);
        String translationPos = sameWord ? translationWord : "";
        return new StringPair(translationSource.getHeadword(), translationPos);
    }

    public CharSequence getNoMatchText(WordsActivity context, SearchMode searchType, String originalQuery) {
        return context.getString(R.string.no_match);
    }

    public CharSequence getItemTitle(WordItem item, Context context) {
        return getItemText(item, context, false);
    }

    /**
     * Inflected items show only the headword unless forceExtraInfo is set. Details are appended
     * first as a superscript, then the part of speech, which styledSentence places after a space.
     * Example: headword "run", details "1" and part of speech "v" give "run1 v ", with the
     * superscript on "1" and italics on "v ".
     */
    public final CharSequence getItemText(WordItem w, Context context, boolean forceExtraInfo) {
        Spannable sp = new SpannableStringBuilder(w.getHeadword());
        if (!w.isInflected() || forceExtraInfo) {
            if (!TextUtils.isEmpty(w.getDetails())) {
                sp = createExtraPanelText(context, sp, w.getDetails());
            }
            if (!TextUtils.isEmpty(w.getPartOfSpeech())) {
                sp = styledSentence(context, sp, w.getPartOfSpeech() + " ");
            }
        }
        return sp;
    }

    /**
     * Phrasebook products that also contain dictionary lists get menu labels. Dictionary items get
     * the dictionary label, plus the list's localized text when the dictionary is main and its
     * current list is not additional info. Other items get the phrasebook label, followed by their
     * own label in parentheses when present. Every other product uses the item's own label, which
     * may be empty.
     */
    protected CharSequence getItemLabel(WordItem item, Dictionary dictionary) {
        CharSequence label;
        if (ProductType.current() == ProductType.PHRASEBOOK && dictionary.getDictionaryConfig().hasDictionaryLists()) {
            if (item.getType() == JNIEngine.eWordListType.DICTIONARY) {
                label = ResourceUtils.getString2(R.string.shdd_menu_dict);
                if (isMain(dictionary) && !isAdditional(dictionary)) {
                    LaunchApplication.getInstance();
                    label = label + " " + dictionary.getCurrentListInfo().getLocalizedText(Language.getCurrentId(), 1);
                }
            } else {
                label = ResourceUtils.getString2(R.string.shdd_menu_phrasebook);
                if (!TextUtils.isEmpty(item.getLabel()))
                    label = label + " (" + item.getLabel() + ")";
            }
        } else
            label = item.getLabel();
        return label;
    }

    /**
     * No description when the filter is ALL; otherwise the drawer item's title.
     */
    public CharSequence getDescription(CatalogFilter productState, DrawerItem drawerItem) {
        final CharSequence label = productState == CatalogFilter.ALL ? null : drawerItem.title;
        return label;
    }

    public Integer getPriority(WordLookupController viewModel, Dictionary2 product) {
        return null;
    }

    /**
     * With the default substitution ids {0} and id 0, the text is returned unchanged. Otherwise
     * the position of id among the substitution ids picks the part: position 0 decodes the first
     * part, a later position i decodes part i, and an id not in the list gives null. Example with
     * {0}: id 0 returns the text, and id 3 returns null.
     */
    public final String getCompressedStyle(final int id,
                                       final String toTranslate) {
        final int[] modes = getSubstitutionIds();
        if (id != 0 || 1 != modes.length || modes[0] != 0) {
            for (int i = 0; i < modes.length; i++) {
                if (modes[i] == id) {
                    return i == 0 ? WordListTable.decodeFirstPart(toTranslate)
                            : WordListTable.decodePart(toTranslate, i);
                }
            }
        } else {
            return toTranslate;
        }
        return null;
    }

    @SuppressLint("StringFormatInvalid")
    public String getDemoBuyInfo(Activity activity) {
        return activity.getString(R.string.demo_entry_buy_info_part1, activity.getString(R.string.in_app_buy)) + " "
                + activity.getString(R.string.demo_entry_buy_info_part2);
    }

    /**
     * A language id of -1 means the source has none, so the language comes from the source's code
     * for the current UI language; otherwise it comes from the byte-swapped id. The title shows
     * the string ResourceUtils finds for that language code, with the source code as the default.
     */
    public String formatMorphTitle(Context context, WordSource source) {
        String sourceLang = source.getLanguageCode(Language.getCurrentId());
        Language orig = source.getLanguageId() == -1 ? Language.fromCode(sourceLang)
                : Language.fromId(DictionaryUtils.swapBytes(source.getLanguageId()));
        return context
                .getString(R.string.shdd_translate_morph_title, ResourceUtils.getStringOrDefault(orig.code,
                        sourceLang));
    }

    /**
     * Looks up a string named "state_" followed by the filter code at runtime. A missing resource
     * gives id 0, and getString then throws Resources.NotFoundException.
     */
    public String getStateLabel(Context context, CatalogFilter state) {
        final Resources res = context.getResources();
        return context.getString(res.getIdentifier("state_" + state.code,
                "string", context.getPackageName()));
    }

    /**
     * A null date selects the permanent acceptance text. Otherwise the month name is taken from
     * the month array at Calendar.MONTH, which counts from 0, so MONTH 0 picks the first entry.
     * Month, day and year go into the temporary text. The product list is not used.
     */
    public String formatAcceptedMessage(Context context, Calendar date, List<Dictionary2> language) {
        String text;
        if (date == null) {
            text = context.getString(R.string.enter_serial_accepted_permanently);
        } else {
            final String[] months = context.getResources().getStringArray(R.array.month);
            final String month = months[date.get(Calendar.MONTH)];
            final String day = String.format("%s %d, %d", month, date.get(Calendar.DATE),
                    date.get(Calendar.YEAR));
            text = context.getString(R.string.enter_serial_accepted_temporary,
                    day);
        }
        return text;
    }

    public String getFindOnPageLabel(Context context, boolean search) {
        return context.getString(R.string.find_on_page);
    }

    /**
     * Headword search gets the dictionary hint; every other mode gets the generic one.
     */
    public String getSearchHint(Resources res, SearchMode type) {
        return res.getString(type == SearchMode.HEADWORD ? R.string.search_dict_hint
                : R.string.search_hint);
    }

    /**
     * A temporary dictionary is created for the product and released once the name and subtitle
     * are read. If none can be created, the product's localized text is used instead. The subtitle
     * is appended after a space only when non-empty.
     */
    public String getDictionaryTitle(ActionBarActivity activity, Dictionary2 product) {
        final Dictionary dictionary = TranslateHelper.createDictionary(activity, product, null);
        String title;
        if (dictionary != null) {
            title = getDictionaryName(dictionary, activity);
            final String version = this.getSubtitle(dictionary, activity, (WordItem) null);
            if (!TextUtils.isEmpty(version)) {
                title += " " + version;
            }
            dictionary.release();
        } else {
            title = product.localizeText(" ", true);
        }
        return title;
    }

    public String getAboutText(WordSource translateEngine) {
        return formatMorphTitle(LaunchApplication.getInstance(), translateEngine)
                + "<br/>\u00a9 Acme Labs, 2017";
    }

    public String getHeadwordText(Dictionary dictionary, Context context) {
        int currentLanguage = Language.getCurrentId();
        return dictionary.getCurrentListInfo().getLocalizedText(currentLanguage, 2);
    }

    /**
     * Single-product apps use the full app name. Otherwise the engine's localized name is used,
     * falling back to the dictionary's brand name when that is empty.
     */
    public String getDictionaryName(Dictionary dictionary, ActionBarActivity activity) {
        String name;
        if (ProductCatalog.getInstance().isSingleProduct()) {
            name = activity.getString(R.string.mapp_name_full);
        } else {
            name = dictionary.getEngineInfo().getLocalizedText(Language.getCurrentId(), 5);
            if (TextUtils.isEmpty(name)) {
                name = dictionary.getBrandName(activity);
            }
        }
        return name;
    }

    /**
     * A non-main dictionary whose current list is additional info takes its subtitle from the
     * engine info; every other case uses a text from the current list's info. word is not used.
     */
    public String getSubtitle(Dictionary dictionary, ActionBarActivity activity, @Nullable WordItem word) {
        int currentLanguage = Language.getCurrentId();

        return (!isMain(dictionary) && isAdditional(dictionary) ? dictionary.getEngineInfo().getLocalizedText(currentLanguage, 10) :
                dictionary.getCurrentListInfo().getLocalizedText(currentLanguage, 4));
    }

    public String getExampleText(Dictionary dict, MatchResult wordMatch) {
        return wordMatch.text;
    }

    public String getWordText(WordItem item) {
        return item.getHeadword();
    }

    public String getLanguageName(Language language, String country) {
        return language.getName();
    }

    /**
     * Treats the content item's id as a language code and returns that language's localized name.
     */
    public String getProductTitle(ContentItem state) {
        final Resources resources = LaunchApplication.getAppResources();
        return resources.getString(ResourceUtils.getLangStringId(resources, Language.fromCode(state.getSdcId()).code));
    }

    /**
     * Wraps the card box's name in a centred h2; the dictionary is not used here.
     */
    public String getFlashcardHeader(QuizCard card, Dictionary dictionary) {
        return "<h2 align=\"center\">" + card.getBox().getName2() + "</h2>";
    }

    public String getHistoryText(DictionaryLookup lookup) {
        return lookup.getWrapper().getInfo().getNames().get(Language.getCurrent().id) + "<br/>\u00a9 Acme Labs, 2017";
    }

    public String getEmptyArticleText(BaseBlock block, boolean htmlValue) {
        return "";
    }

    /**
     * Only the first call builds the page, so the callback name and resource strings from that
     * call are kept for the life of the instance; every call then replaces each "$fs" with
     * fontSize. Example: fontSize 120 yields font-size:120% on both the header and the text. The
     * page script reports the content height to the JavaScript object named by the callback on
     * load and on resize.
     */
    public String getStyleSheet(String callback, int fontSize) {
        final Resources res = LaunchApplication.getAppResources();
        if (styleSheetCache == null) {
            // "$fs" is replaced with the requested font size below
            styleSheetCache = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
                    + "<style>html{-webkit-text-size-adjust:none;}body,div{margin:0;padding:0;offset:0;outline:0;}"
                    + "body{font-size:" + getBaseTextSize() + "px;}"
                    + "@font-face {font-family:'DejaVu Sans'; src:url('file:///android_asset/fonts/DejaVuSans.ttf'); font-weight:normal; font-style:normal; font-variant:normal;}"
                    + "body{font-size:" + getBaseTextSize() + "px;font-family:'DejaVu Sans';}"
                    + "</style>"
                    + "<script>window.onresize = function(e) { " + callback
                    + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script>"
                    + "</head>" + "<body>" + "<div id='c'>"
                    + "<h1 style='font-size:$fs%;color:" + res.getString(R.string.colorH) + ";'>"
                    + res.getString(R.string.settings_example_header) + "</h1>"
                    + "<div style='font-size:$fs%;color:" + res.getString(R.string.colorP) + ";'>"
                    + res.getString(R.string.settings_example_text) + "</div>" + "</div>"
                    + "</body>" + "</html>";
        }
        // The dollar sign is escaped because replaceAll takes a regular expression; the
        // replacement is digits only, so it needs no escaping.
        return styleSheetCache.replaceAll("\\$fs", String.valueOf(fontSize));
    }

    public String getSoundIconUrl(String assetUrl, int fontSize, Context lang) {
        return "file:///android_asset/sound/sound.png";
    }

    public String passText(String text, String fingerPrint) {
        return text;
    }

    public String getDefaultColor(boolean htmlValue) {
        return "#000000";
    }

    /**
     * Returns the file name of the matching DejaVu Sans face, or null when none is found.
     */
    public String getFontFamily(final boolean bold, final boolean italic) {
        final FontInfo info = FontManager.findFontInfoWithFallback(FontFace.DEJA_VU_SANS.familyName, bold, italic, false);
        return info != null ? info.fileName : null;
    }

    /**
     * Adds three rows to parent in order: start quiz, settings and delete all, with a divider
     * inflated after each of the first two. Only the first two show a chevron. Each row's action
     * calls the matching method on controlFragment, and the returned list holds the same three
     * items in order.
     */
    public ArrayList<SettingsItem> createFlashcardMenu(final Context context, LinearLayout parent,
                                                       final FlashcardControls controlFragment) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final SettingsItem settings = new SettingsItem(ResourceUtils.getString2(R.string.flashcard_main_start),
                ResourceUtils.getString2(R.string.flashcard_main_start_description), inflater, new Runnable() {
            @Override
            public void run() {
                controlFragment.startQuiz();
            }
        });
        settings.setShowChevron(true).createView().addTo(parent);
        inflater.inflate(R.layout.divider_settings, parent);

        final SettingsItem review = new SettingsItem(ResourceUtils.getString2(R.string.flashcard_main_settings),
                ResourceUtils.getString2(R.string.flashcard_main_settings_description), inflater, new Runnable() {
            @Override
            public void run() {
                controlFragment.openSettings();
            }
        });
        review.setShowChevron(true).createView().addTo(parent);
        inflater.inflate(R.layout.divider_settings, parent);

        final SettingsItem delete = new SettingsItem(ResourceUtils.getString2(R.string.flashcard_main_delete_all),
                ResourceUtils.getString2(R.string.flashcard_main_delete_all_description), inflater, new Runnable() {
            @Override
            public void run() {
                controlFragment.deleteAll();
            }
        });
        delete.createView().addTo(parent);

        final ArrayList<SettingsItem> items = new ArrayList<SettingsItem>();
        items.add(settings);
        items.add(review);
        items.add(delete);
        return items;
    }

    /**
     * Handlers are returned in the order voice, pen reader, buffer, goggles; only the first two
     * also get the view model, and the pen reader also gets the select listener.
     */
    public Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController viewModel,
                                                           LoadCallback selectListener) {

        final LinkedList<InputHandler> behaviors = new LinkedList<InputHandler>();
        behaviors.add(new VoiceInputHandler(activity, viewModel));
        behaviors.add(new PenReaderInputHandler(selectListener, activity, viewModel));
        behaviors.add(new BufferInputHandler(activity));
        behaviors.add(new GogglesInputHandler(activity));
        return behaviors;
    }

    public List<GameType> filterProducts(Activity activity, List<GameType> recommendedProducts) {
        return recommendedProducts;
    }

    /**
     * Five modes in a fixed order, with headword first; the activity is not used.
     */
    public List<SearchMode> getSearchModes(final WordsActivity activity) {
        List<SearchMode> modes = new ArrayList<SearchMode>(5);
        modes.add(SearchMode.HEADWORD);
        modes.add(SearchMode.FULLTEXT);
        modes.add(SearchMode.WILDCARD);
        modes.add(SearchMode.SIMILAR);
        modes.add(SearchMode.ANAGRAM);
        return modes;
    }

    /**
     * Rebuilds only when the current language is a different object from the cached one. One block
     * is made per additional-info list id, each against the dictionary the view model selects for
     * that id. The cached list is unmodifiable, so callers cannot add to it.
     */
    public List<WissenwertesBlock> getBlocks(WordLookupController viewModel) {
        final Language language = Language.getCurrent();
        if (cachedBlocks != null && cachedBlocks.first == language) {
            return cachedBlocks.second;
        } else {
            final List<WissenwertesBlock> entries = new LinkedList<WissenwertesBlock>();
            for (Integer blockId : viewModel.getEngine().getAdditionalInfoLists()) {
                final int id = blockId;
                final WissenwertesBlock newBlock = createBlock(id, viewModel.selectDictionary(id), language);
                entries.add(newBlock);
            }
            cachedBlocks = new Pair<Language, List<WissenwertesBlock>>(language, Collections.unmodifiableList(entries));
            return cachedBlocks.second;
        }
    }

    /**
     * Wraps a single buildBlock result, using state 0 and replacement state 1.
     */
    public List<HideBlockState> buildBlocks(JSONObject json) {
        final int oldState = 0;
        HideBlockState block = buildBlock(json, oldState, oldState + 1);
        final List<HideBlockState> states = new ArrayList<HideBlockState>(1);
        states.add(block);
        return states;
    }

    /**
     * The delete action is shown only when there are downloaded files, whatever the selection
     * count; menus without the delete_all item are left alone.
     */
    public void updateDeleteAction(int selectedCount, Menu actionMode) {
        final MenuItem deleteAction = actionMode.findItem(R.id.delete_all);
        if (deleteAction != null) {
            deleteAction
                    .setVisible(BaseDownloadManager.getInstance().hasDownloadedFiles())
                    .setIcon(ResourceUtils.getDrawable2(R.drawable.action_mode_delete));
        }
    }

    public void onItemAction(Activity activity, WordItem word, String newText) {
        com.evrivo.deluxe.en.ru.DictionaryUtils.openItemWithTitle(activity, word, newText);
    }

    public void onEvent(Activity activity, SelectionContainer index) {
    }

    /**
     * Runs the action at once on the calling thread.
     */
    public void runAction(Activity activity, Runnable action) {
        action.run();
    }

    /**
     * Font setup runs only when FontProvider reports that it is available.
     */
    public void onInit(Context context) {
        if (FontProvider.isAvailable()) {
            FontProvider.setup(context);
        }
    }

    /**
     * From KitKat on, the name strings go straight to the text views; older versions parse them as
     * HTML first. The second line is hidden when empty.
     */
    public void bindFlashcard(final Context hostActivity, final CardViewHolder holder,
                              CardBox q, Dictionary dict, final ListMode mode, int adapterPosition,
                              final View.OnClickListener promotedTranslation) {
        holder.textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? q.getName2() : HtmlUtils.fromHtml(q.getName2(), false));
        if (TextUtils.isEmpty(q.getSecondName()))
            holder.text1View.setVisibility(View.GONE);
        else {
            holder.text1View.setVisibility(View.VISIBLE);
            holder.text1View.setText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? q.getSecondName() : HtmlUtils.fromHtml(
                    q.getSecondName(), false)));
        }
        holder.applyTextSize();
        // init contextual menu
        holder.selectionIcon.setVisibility(mode == ListMode.NORMAL ? View.INVISIBLE : View.VISIBLE);
        // init translate indicator
        holder.markerIcon.setVisibility(q.updateEnabled() && mode == ListMode.NORMAL ? View.VISIBLE : View.INVISIBLE);
        // init level indicator color
        holder.percentageText.setTextColor(ColorLevels.getColorForScore(holder.rootView.getContext(), q.getPercentage()));
        holder.percentageText.setText(q.getPercentageText());
        // The details button is used only for many-card boxes. It is tagged with the adapter
        // position so that one shared listener can tell rows apart.
        if (CardBoxType.MANY_CARDS_FOR_ARTICLE.equals(holder.type)) {
            if (mode == ListMode.NORMAL) {

                holder.detailsIcon.setVisibility(View.VISIBLE);
                holder.detailsIcon.setTag(Integer.valueOf(adapterPosition));
                holder.detailsIcon.setOnClickListener(promotedTranslation);
            } else {
                holder.detailsIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Spans [activeWordStart, activeWordEnd) with the highlight colour read at class load.
     */
    public void applyBackground(SpannableString spannable, int activeWordStart, int activeWordEnd) {
        spannable.setSpan(new BackgroundColorSpan(highlightColor), activeWordStart,
                activeWordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The message view is found by the resource name "message3" at runtime. If there is no such
     * id, or the view is not a TextView, nothing changes.
     */
    public void applyDemoText(View darkView) {
        final Typeface typeface = FontManager.getRegularTypeface(darkView.getContext());
        final Context context = darkView.getContext();
        final int messageResId = LaunchApplication.getAppResources().getIdentifier("message3", "id",
                LaunchApplication.getInstance().getPackageName());

        if (messageResId != 0) {
            final View view = darkView.findViewById(messageResId);
            if (view instanceof TextView) {
                ((TextView) view).setText(context.getString(R.string.demo_entry_buy_info_part3, com.evrivo.deluxe.en.ru.DictionaryUtils.getRestorePurchasesLabel(context)));
                TypefaceApplier.applyTypeface((TextView) view, typeface);
            }
        }
    }

    /**
     * Applies only when the brand uses a paper frame and the pane is full or the device is not a
     * tablet. The left, right and top margins are set to 6 dp, and the bottom margin stays as it
     * is. The paper view's parent must use FrameLayout.LayoutParams for the cast to succeed.
     */
    public final void styleArticlePaper(View layout, boolean fullPane) {
        if (usesPaperFrame() && (fullPane || !LayoutUtils.isTablet())) {
            layout.findViewById(R.id.paper_container).setBackgroundResource(R.color.empty_space_fill_color);
            final View paper = layout.findViewById(R.id.paper_view);
            paper.setBackgroundResource(R.drawable.article_frame_background);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) paper.getLayoutParams();
            final int margins = LayoutUtils.dpToPx(6);
            params.rightMargin = margins;
            params.leftMargin = margins;
            params.topMargin = margins;
        }
    }

    public void onButton(Button okButton) {
    }

    /**
     * Passes these specs and the table to HistoryClearAction as the yes action of the confirmation
     * dialog.
     */
    public void onPersistentChanged(ActionBarActivity activity, HistoryTable listName) {
        Dialogs.showYesNoDialog(activity, activity.getString(R.string.clear_history),
                activity.getString(R.string.clear_history_confirm), new HistoryClearAction(this, listName));
    }

    public void showQuitDialog(final ActionBarActivity activity, final DialogTag tag) {
        CommonDialogText.showWithButtons(activity, ResourceUtils
                        .getString2(R.string.flashcard_main_quit_test_dialog),
                tag);
    }

    public void showConfirm(final ActionBarActivity activity, String message, Runnable onDeleteAction) {
        Dialogs.showYesNoDialog(activity, null, message, onDeleteAction);
    }

    public void onDrawerOpen(NavDrawerActivity activity) {
    }

    public void onMorphoCreate(TranslationMorphoActivity activity) {
    }

    /**
     * Portrait phones inflate the words menu, while landscape or tablet layouts inflate
     * words_always. Each known item is then shown or retitled; items that no case touches keep the
     * visibility set in the menu resource.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void configureMenu(WordsActivity activity, Menu menu, WordLookupController viewModel, WordListSelector selector) {
        final Resources resources = activity.getResources();
        int menuRes = resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !LayoutUtils.isTablet() ? R.menu.words
                : R.menu.words_always;
        activity.getMenuInflater().inflate(menuRes, menu);
        // set visibility, titles and icons of the actions
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem menuItem = menu.getItem(i);
            switch (menuItem.getItemId()) {
                case R.id.dictionary:
                    menuItem.setVisible(canGoBack(activity));
                    break;
                // A single non-folder block lends its own title; several blocks or a folder use
                // the generic title. With no blocks, or when the block list is not shown, the item
                // stays as inflated.
                case R.id.wissenwertes:
                    final List<WissenwertesBlock> blocks = getBlocks(viewModel);
                    if (isBlockListShown() && !blocks.isEmpty()) {
                        menuItem.setVisible(true)
                                .setTitle(
                                        blocks.size() == 1 && !blocks.get(0).isFolder ? blocks.get(0).title
                                                : activity.getString(R.string.wissenwertes));
                    }
                    break;
                case R.id.favorites:
                    menuItem.setVisible(true);
                    break;
                case R.id.history:
                    menuItem.setVisible(true);
                    break;
                case R.id.hide_settings:
                    // The settings title is looked up by resource name at runtime; with the base
                    // isWordListOpen returning false, this branch never shows the item.
                    if (isHideBlocksEnabled() && isWordListOpen(viewModel.getEngine())) {
                        menuItem
                                .setVisible(true)
                                .setTitle(
                                        activity.getString(resources.getIdentifier(
                                                "hide_blocks_settings", "string",
                                                activity.getPackageName())));
                    }
                    break;
                // The direction item is hidden unless the session is a dictionary and the selector
                // is ready. The flag icon replaces the default icon only when the brand shows
                // flags.
                case R.id.direction:
                    if (viewModel.getSession().isDictionary() && selector.isReady()) {
                        menuItem.setVisible(true);
                        if (isFlagIconShown()) {
                            menuItem
                                    .setIcon(getFlagsSwitchDrawable(selector.currentDictionary(),
                                            activity.getResources()));
                        }
                    } else {
                        menuItem.setVisible(false);
                    }
                    break;
                // Skipped for single-product apps. The permission check runs once per instance,
                // and later menu builds reuse the stored answer.
                case R.id.home_screen_shortcut:
                    if (!ProductCatalog.getInstance().isSingleProduct()) {
                        if (shortcutPermission == null) {
                            shortcutPermission = ContextCompat.checkSelfPermission(activity,
                                    "com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED;
                        }
                        if (shortcutPermission) {
                            menuItem.setVisible(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onDictionaryLoaded(Dictionary dict) {
    }

    /**
     * A single-product app showing a non-main dictionary uses the app name and no subtitle; every
     * other case shows the dictionary name and subtitle.
     */
    public void updateTitle(Dictionary dict, ActionBar actionBar, ActionBarActivity activity) {
        if (ProductCatalog.getInstance().isSingleProduct() && !isMain(dict)) {
            actionBar.setTitle(R.string.mapp_name_full);
            actionBar.setSubtitle(null);
        } else {
            actionBar.setTitle(getDictionaryName(dict, activity));
            actionBar.setSubtitle(getSubtitle(dict, activity, (WordItem) null));
        }
    }

    public void onIndex(SelectionContainer index, int indexType) {
    }

    /**
     * Hierarchy items get a chevron on the right; all others hide that icon. Holders without a
     * right icon are skipped.
     */
    protected void bindIcon(ListItemHolder holder, WordItem item) {
        if (holder.iconRight != null) {
            if (item.isHierarchy()) {
                holder.iconRight.setImageResource(R.drawable.ic_chevron_right_grey600_36dp);
                holder.iconRight.setVisibility(View.VISIBLE);
            } else {
                holder.iconRight.setVisibility(View.GONE);
            }
        }
    }

    protected void onBind(final ListItemHolder holder, final WordItem item, Context context) {
    }

    /**
     * Copies the item's minimum index, matcher and position into the holder, then shows the given
     * title or the headword when none is given. The select listener is bound only when the engine
     * finds the item's matcher. A null subtitle hides the second line, and the third line is
     * always hidden.
     */
    public void bindWordItem(ListItemHolder holder, WordItem item, Context context, WordLookupController viewmodel,
                             ResultListener selectListener, CharSequence subtitle,
                             CharSequence title) {
        holder.count = item.getMinIndex();
        holder.owner = item.getMatcher();
        holder.textView.setText(title == null ? item.getHeadword() : title);
        holder.position = item.getPosition();
        updateInfoVisibility(item, holder);
        // show/hide checkbox according to edit mode state
        if (viewmodel.getEngine().indexOf(item.getMatcher()) != null) {
            holder.bind(selectListener, item);
        }

        if (subtitle != null) {
            holder.text2View.setVisibility(View.VISIBLE);
            holder.text2View.setText(subtitle);
        } else {
            holder.text2View.setVisibility(View.GONE);
        }
        holder.text3View.setVisibility(View.GONE);
    }

    /**
     * A picture index of -1 means no picture. With the primary check on, the icon height is capped
     * at 1.1 times the text size, rounded down; example: a 40 px text size gives a 44 px maximum.
     */
    protected void bindImage(ListItemHolder holder, WordItem item, Dictionary dictionary) {
        if (item.getPictureIndex() != -1) {
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageBitmap(dictionary.loadWordPicture(item));
            if (isPrimaryCheck()) {
                holder.iconLeft.setAdjustViewBounds(true);
                holder.iconLeft.setMaxHeight((int) Math.floor(holder.textView.getTextSize() * 1.1));
            }
        } else {
            holder.iconLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Folder items show only the folder name and folder icon, with every other view hidden. Other
     * items get a label, title, description and image. When the adapter is available and the item
     * has a matcher, they also get either a history flag icon or the matcher's long text in the
     * path view, depending on isHistoryShown.
     */
    public void bindListItem(ListItemHolder holder, WordItem item,
                             HistoryAdapter adapter) {
        if (!item.isHierarchy()) {
            holder.folderNameView.setVisibility(View.GONE);

            final CharSequence label = getItemLabel(item, adapter.getDictionary());
            holder.text1View.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
            if (holder.text1View.getVisibility() == View.VISIBLE)
                holder.text1View.setText(label);

            final Context context = LaunchApplication.getInstance().getApplicationContext();
            final ColorStateList labelColors = getLabelColorList();
            if (labelColors != null) {
                holder.textView.setTextColor(labelColors);
            } else {
                holder.textView.setTextColor(getLabelColor(context));
            }
            holder.textView.setText(getItemTitle(item, context));
            holder.textView.setVisibility(View.VISIBLE);

            bindDescription(holder, item, context);
            holder.pathView.setVisibility(View.GONE);

            // onBind runs before the right icon is hidden, so anything onBind does to that icon is
            // overridden here.
            onBind(holder, item, context);
            holder.iconRight.setVisibility(View.GONE);

            holder.iconLeft.setAdjustViewBounds(false);
            bindImage(holder, item, adapter.getDictionary());

            // The history flag drawable is looked up by name from the matcher's first language
            // code.
            if (Boolean.TRUE.equals(adapter.available) && item.getMatcher() != null) {
                if (isHistoryShown()) {
                    final ImageView imageView = getImageView(holder);
                    // history flag with a different alpha channel
                    final int flagHistoryRes = LaunchApplication.getAppResources().getIdentifier(
                            "flag_history_" + item.getMatcher().getFirst().code, "drawable",
                            LaunchApplication.getInstance().getPackageName());
                    imageView.setImageResource(flagHistoryRes);
                    imageView.setContentDescription(item.getMatcher().toLongString());
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.pathView.setText(getHistoryItemText(item));
                    holder.pathView.setContentDescription(item.getMatcher().toLongString());
                    holder.pathView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.folderNameView.setText(item.getHeadword());
            holder.folderNameView.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageResource(R.drawable.icn_gray_folder);
            holder.iconLeft.setVisibility(View.VISIBLE);

            holder.textView.setVisibility(View.GONE);
            holder.text1View.setVisibility(View.GONE);
            holder.pathView.setVisibility(View.GONE);
            holder.text2View.setVisibility(View.GONE);
            holder.iconRight.setVisibility(View.GONE);
        }
    }

    /**
     * The left icon starts hidden. It is then shown for, in order of priority, a picture, a locked
     * item in demo mode, or a folder.
     */
    public void bindHistoryItem(ListItemHolder holder,
                                WordItem item, ResultListener selectListener,
                                Dictionary dictionary) {
        holder.count = item.getMinIndex();
        holder.owner = item.getMatcher();
        holder.position = item.getPosition();
        updateInfoVisibility(item, holder);
        holder.bind(selectListener, item);
        holder.iconLeft.setVisibility(View.GONE);

        if (item.getPictureIndex() != -1) {
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageBitmap(dictionary.loadWordPicture(item));
        } else if (LaunchApplication.isDemo()
                && item.isLocked()) {
            holder.iconLeft.setImageResource(R.drawable.lock);
            holder.iconLeft.setVisibility(View.VISIBLE);
        } else if (item.isHierarchy()) {
            holder.iconLeft.setImageResource(R.drawable.folder);
            holder.iconLeft.setVisibility(View.VISIBLE);
        }
        holder.textView.setText(item.getHeadword());
    }

    /**
     * Only prepares the selected word in the view model; the fragment and previous selection are
     * not used.
     */
    public void onSelect(WordLookupController viewModel, TranslationFragment fragment, WordItem selected, WordItem previous) {
        viewModel.prepareWord(selected);
    }

    /**
     * context must be an FCMainActivity. Normal mode is set before the options menu is
     * invalidated, so the rebuilt menu sees it.
     */
    public void refreshFlashcards(final FlashcardControls controlFragment, final Activity context) {
        ((FCMainActivity) context).menuFragment.setNormalMode(true);
        context.invalidateOptionsMenu();
    }

    public void filterLanguages(LinkedList<String> messages) {
    }

    public boolean isEnabledAt(int classIndex) {
        return true;
    }

    public boolean shouldShowBanner(Context context, Dictionary dictionary) {
        return false;
    }

    public boolean isPreferenceSet(SharedPreferences prefs, Dictionary2 product, String incomming) {
        return false;
    }

    public boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }

    /**
     * Only for phrasebook sessions on tablets, in a WordsActivity that is not a child activity.
     */
    public boolean isPhrasebookAccessible(ActionBarActivity activity, WordLookupController viewModel) {
        return viewModel.getSession() == ProductType.PHRASEBOOK && LayoutUtils.isTablet()
                && activity instanceof WordsActivity && WordsFragmentPhrasebook.isNotChildActivity((WordsActivity) activity);
    }

    public boolean canShowPanel(ActionBarActivity activty, boolean panelOpen) {
        return true;
    }

    /**
     * Makes two passes over the container table inside one transaction. The first pass re-reads
     * each word row that has an id and engine data: rows whose word no longer resolves are
     * deleted, and the rest are rewritten with the word's current offset, list, engine data and
     * text. The second pass handles word rows stored without id and engine: each row is deleted
     * and added again, with its original time, where the word is found with an exact headword. It
     * returns true whenever the method completes.
     */
    public boolean syncFlashcardDb(Dictionary dict, Context context, String containerDbName) {
        final WordListTable userdb = new WordListTable(context, containerDbName).open();
        userdb.getDatabase().beginTransaction();
        List<HistoryItem> noLongerValidItems = new LinkedList<HistoryItem>();
        List<Pair<HistoryItem, WordItem>> updatedItems = new LinkedList<Pair<HistoryItem, WordItem>>();
        final SQLiteDatabase db = userdb.getDatabase();
        Cursor cursor = db.query(containerDbName, null, "id NOT NULL AND engine NOT NULL", null,
                null, null, null);
        try {
            // Deletes and updates are only collected while this cursor is read, and are applied
            // after the loop.
            while (cursor.moveToNext()) {
                ListEntry entry = EntryReader.readEntry(cursor);
                if (entry.getType() == ItemType.WORD) {
                    HistoryItem flashcard = (HistoryItem) entry;
                    final WordItem item = WordListTable.readWordItem(dict,
                            flashcard.getEngine());
                    if (item == null) {
                        noLongerValidItems.add(flashcard);
                    } else {
                        item.setMinIndex(flashcard.getList());
                        updatedItems.add(new Pair<HistoryItem, WordItem>(flashcard,
                                item));
                    }
                }
            }

            for (HistoryItem item : noLongerValidItems) {
                // Rows are addressed by their integer _id, concatenated into the where clause.
                db.delete(containerDbName, "_id=" + item.getEntryId(), null);
            }
            for (Pair<HistoryItem, WordItem> updatedItem : updatedItems) {
                // update entry now
                ContentValues v = new ContentValues();
                v.put("id", Integer.valueOf(updatedItem.second.getOffset()));
                v.put("list", Integer.valueOf(updatedItem.second.getMinIndex()));
                v.put("engine", updatedItem.second.getAudioData());
                v.put("word", getInstance().getWordText(updatedItem.second));
                userdb.updateRows(v, "_id=" + updatedItem.first.getEntryId());
            }
        } finally {
            cursor.close();
        }

        // entries stored without word id and engine
        cursor = db.query(containerDbName, null, "id IS NULL AND engine IS NULL", null, null,
                null, null);
        try {
            while (cursor.moveToNext()) {
                ListEntry entry = EntryReader.readEntry(cursor);
                if (entry.getType() == ItemType.WORD) {
                    HistoryItem flashcard = (HistoryItem) entry;
                    // detach entry; it is added again when a matching word is found
                    db.delete(containerDbName, "_id=" + flashcard.getEntryId(), null);
                    // A stored language selects every catalog list for that language; without one,
                    // only the stored list id is tried. Only candidates that are also dictionary
                    // lists of the product are searched.
                    List<Integer> listsToTest = new LinkedList<Integer>();
                    if (flashcard.getLanguage() != null) {
                        listsToTest = dict
                                .getDictionaryConfig()
                                .getCatalogLists(DictionaryUtils.swapBytes(Language.fromCode(flashcard.getLanguage()).id));
                    } else {
                        // try to load just using list Id
                        listsToTest.add(Integer.valueOf(flashcard.getList()));
                    }
                    List<Integer> dictionarysInProduct = dict.getDictionaryConfig().getDictionaryLists();

                    if (listsToTest != null) {
                        for (Integer testWordList : listsToTest) {
                            if (dictionarysInProduct.contains(testWordList)) {
                                dict.setCurrentListIndex(testWordList.intValue());
                                WordItem item = dict.findWordItemWithFlags(flashcard.getWord(), -1, false,
                                        false);

                                // When the candidate list gives no valid item or a different
                                // headword, the other dictionary lists are tried. If none has the
                                // exact headword, this candidate is skipped.
                                if (!WordItem.isValid(item)
                                        || !flashcard.getWord().equals(item.getHeadword())) {
                                    boolean cycleResult = false;
                                    for (Integer otherEngine : dictionarysInProduct) {
                                        if (!otherEngine.equals(testWordList)) {
                                            // word lists could contain duplicates,
                                            // that's why we should be sure that we
                                            // have right word in a list
                                            dict.setCurrentListIndex(otherEngine.intValue());
                                            item = dict.findWordItemWithFlags(
                                                    flashcard.getWord(), -1, false,
                                                    false);

                                            if (WordItem.isValid(item)
                                                    && flashcard.getWord().equals(
                                                    item.getHeadword())) {
                                                cycleResult = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!cycleResult) {
                                        continue;
                                    }
                                }
                                // Re-adds the found word with the timestamp of the deleted row.
                                userdb.addItemAt(item, flashcard.getTimeMillis());
                            }
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }

        // The transaction is committed only after both passes have run.
        userdb.getDatabase().setTransactionSuccessful();
        userdb.getDatabase().endTransaction();
        userdb.closeDatabase();
        return true;
    }

    /**
     * A word with engine data counts when its list id is among the manager's dictionary lists or
     * catalog lists; a word without engine data never counts.
     */
    public boolean isFlashcardWord(Dictionary dictionary, HistoryItem word) {
        if (word.getEngine() != null) {
            final DictionaryManager manager = dictionary.getDictionaryConfig();
            final int phraseListId = word.getList();
            boolean isPhrase = manager.getDictionaryLists().contains(
                    Integer.valueOf(phraseListId))
                    || manager.getCatalogLists().contains(
                    Integer.valueOf(phraseListId));
            if (isPhrase) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllowedWord(Dictionary dictionary, String translation, WordItem word) {
        return false;
    }

    /**
     * Requires a visible morpho view, at least one side of the best match, an active or absent
     * listener, the word's list in favourites, and a word that is not pinned, starred, inflected,
     * disabled or hidden. With the base isMorphoVisible returning false, the result is always
     * false.
     */
    public boolean shouldShowAd(WordItem word, Pair<WordItem, WordItem> bestMatchPair, WordLookupController viewModel) {
        return isMorphoVisible() && bestMatchPair != null
                && (bestMatchPair.first != null || bestMatchPair.second != null)
                && (viewModel.getListener() == null || viewModel
                .getListener().isActive())
                && viewModel.isInFavorites(word.getMinIndex())
                && !word.isPinned()
                && !word.starred
                && !word.isInflected()
                && word.isEnabled()
                && !word.isHidden();
    }

    public boolean isSameGroup(WordItem word1, WordItem word2) {
        return true;
    }

    /**
     * When a lookup dictionary exists for the word's first language, that lookup's translation
     * check decides. Otherwise the result is whether the word has morphological forms in the
     * dictionary the view model selects for it.
     */
    public boolean canTranslate(WordItem word, WordLookupController viewModel) {
        WordLookup.getInstance();
        if (WordLookup.hasDictionary(word.getMatcher().getFirst())) {
            WordLookup.getInstance();
            return WordLookup.hasTranslation(word);
        } else {
            return ArticleHtmlBuilder2.hasMorphoForms(viewModel.selectDictionary(word), word);
        }
    }

    public boolean isWordValid(WordLookupController viewModel, WordItem word) {
        return WordItem.isValid(word);
    }

    /**
     * Dictionary products always allow phrases, phrasebooks follow phrasebookFlag, and every other
     * type is refused.
     */
    public final boolean isPhraseAllowed(ProductType dictionaryType) {
        return ProductType.DICTIONARY == dictionaryType ? true
                : ProductType.PHRASEBOOK == dictionaryType ? phrasebookFlag : false;
    }

    public boolean isWordListOpen(DictionaryManager manager) {
        return false;
    }

    public boolean openProduct(Dictionary2 product, ActionBarActivity activity) {
        return false;
    }

    /**
     * canOpenQuiz shows its own dialog when there are no cards. The second check shows a message
     * when cards exist but none is flagged.
     */
    public boolean checkQuizStart(FCMainActivity activity) {
        if (!canOpenQuiz(activity)) {
            return false;
        }
        if (!hasActiveQuizCards()) {
            CommonDialogText.showMessage(activity,
                    ResourceUtils.getString2(R.string.flashcard_main_all_quiz_cards_disabled),
                    DialogTag.TAG_FLASHCARDS_DIALOG_CANT_START_QUIZ);
            return false;
        }
        return true;
    }

    public boolean isLinkSupported(ArticleLink link, WordItem item, WordLookupController viewModel) {
        return link.type != null;
    }

    protected static boolean hasActiveQuizCards() {
        return LaunchApplication.getInstance().getModel().getFlashcardEngine().hasAnyFlagged();
    }

    /**
     * True for a non-empty query that differs from the trimmed headword, or that matches it while
     * the item's first language id differs from languageId. parseInt runs only when the texts
     * match, and then languageId must be an integer string. Example: query " Haus " against
     * headword "Haus" in the same language gives false.
     */
    public boolean isAnnotated(String languageId, String query, WordItem item) {
        String text = item.getHeadword() == null ? null : item.getHeadword().trim();
        return !TextUtils.isEmpty(query)
                && (!query.trim().equals(text) || item.getMatcher().getFirst().id != Integer.parseInt(languageId));
    }

    /**
     * Each known rejection reason yields one message; the two expiry cases include the relevant
     * date from the result. Any other reason throws IllegalArgumentException.
     */
    public String[] getSerialErrors(Activity activity, ExtendedLicenseParser result) {
        switch (result.getRejectReason()) {
            case INVALID:
                return new String[]{activity.getString(R.string.enter_serial_invalid)};
            case ACTIVATION_PERIOD_EXPIRED:
                return new String[]{activity.getString(R.string.enter_serial_activation_period_expired,
                        result.getActivateNotAfter())};
            case USAGE_PERIOD_EXPIRED:
                return new String[]{activity.getString(R.string.enter_serial_usage_period_expired,
                        result.getValidUntil())};
            case MAX_USERS_EXCEEDED:
                return new String[]{activity.getString(R.string.enter_serial_max_users_exceeded)};
            case BLOCKED:
                return new String[]{activity.getString(R.string.enter_serial_blocked)};
            case PLATFORM_NOT_ALLOWED:
                return new String[]{activity.getString(R.string.enter_serial_platform_not_allowed)};
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Formats day, month name and year; if that throws MissingFormatArgumentException, it retries
     * with day and month only. The result is split at newlines into separate lines.
     */
    @SuppressLint("StringFormatMatches")
    public String[] getFreeUntilLines(Resources res, Calendar date) {
        String lines;
        try {
            lines = res.getString(R.string.free_until, date.get(Calendar.DATE), res.getStringArray(R.array.month)[date.get(Calendar.MONTH)], date.get(Calendar.YEAR));
        } catch (MissingFormatArgumentException e) {
            lines = res.getString(R.string.free_until, date.get(Calendar.DATE), res.getStringArray(R.array.month)[date.get(Calendar.MONTH)]);
        }
        return lines.split("\n");
    }

    public boolean isTrialCatalog() {
        return LaunchApplication.isDemoMode();
    }

    public boolean isKeyboardShown() {
        return true;
    }

    public boolean isAutoplay() {
        return false;
    }

    public boolean isSwipeNavigation() {
        return false;
    }

    public boolean isArticleZoomEnabled() {
        return true;
    }

    public int getColumnCount() {
        return 2;
    }

    public ColorStateList getLabelColorList() {
        return null;
    }

    public boolean isRightToLeftLayout() {
        return false;
    }

    public boolean isRightToLeftArticle() {
        return isRightToLeftLayout();
    }

    public boolean isCustomFontEnabled() {
        return false;
    }

    public boolean isHyphenationEnabled() {
        return true;
    }

    public int getBaseTextSize() {
        return 16;
    }

    public int getLayoutWidth() {
        return 124;
    }

    public int getSizePercent() {
        return 45;
    }

    public int getMaxSizePercent() {
        return 200;
    }

    public int getDefaultLineSpacing() {
        return 22;
    }

    /**
     * With the defaults 16 and 45 %, 16 * 0.45 = 7.2.
     */
    public float getScaledFontSize() {
        return getBaseTextSize() * (getSizePercent() / 100.0f);
    }

    /**
     * With the defaults 16 and 200 %, 16 * 2.0 = 32.
     */
    public float getScaledMaxFontSize() {
        return getBaseTextSize() * (getMaxSizePercent() / 100.0f);
    }

    public int getPanelCount() {
        return 2;
    }

    public boolean isLegacyMode() {
        return false;
    }

    /**
     * Returns the group object created with the instance, not a copy.
     */
    public final ImportProgressListenerGroup getLayoutSettings() {
        return brandSettings;
    }

    protected Dictionary getCurrentDictionary() {
        return null;
    }

    public boolean isBreakable() {
        return true;
    }

    public String getFooterText() {
        return "";
    }

    public boolean isStaticWords() {
        return true;
    }

    public String getSuperscriptStyle() {
        return "\tvertical-align: super;\n";
    }

    public boolean isGroupingEnabled() {
        return true;
    }

    /**
     * The analytics adjustment flag is set only when the product's analytics adjustments include
     * showing settings; otherwise the set is empty.
     */
    public EnumSet<SettingsAction> getGaFlags() {
        return ProductAttribute.getAnalyticsAdjustments().contains(ProductAction.SHOW_SETTINGS) ? EnumSet.of(SettingsAction.GA_ADJUSTMENT)
                : EnumSet.noneOf(SettingsAction.class);
    }

    /**
     * Phrasebook, verb table, AEB and grammar products use catalog lists; every other product type
     * uses dictionary lists.
     */
    public JNIEngine.eWordListType getWordListType() {
        final ProductType productType = ProductType.current();
        return productType != ProductType.PHRASEBOOK && productType != ProductType.VERBTABELLEN
                && productType != ProductType.AEB
                && productType != ProductType.GRAMMATIK ? JNIEngine.eWordListType.DICTIONARY
                : JNIEngine.eWordListType.CATALOG;
    }

    public boolean isMultiSelect() {
        return false;
    }

    public boolean isFlashcardsEnabled() {
        return false;
    }

    public boolean showsBottomNav() {
        return true;
    }

    protected String getRecallLabel() {
        return LaunchApplication.getInstance().getResources()
                .getString(R.string.flashcard_quiz_recall_translation);
    }

    public int getFlashcardLayout() {
        return FlashcardLayouts.DEFAULT;
    }

    /**
     * Uses getFlashcardEngine(true), unlike the no-argument call in canOpenQuiz and
     * hasActiveQuizCards.
     */
    public boolean hasFlashcardSets() {
        return !LaunchApplication.getInstance().getModel().getFlashcardEngine(true).getCards().isEmpty();
    }

    public boolean isShowingProgress() {
        return true;
    }

    public String getPromoText() {
        return "";
    }

    public int getDrawerIcon() {
        return R.drawable.ic_drawer;
    }

    public String getTitleSuffix() {
        return "";
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isSyncEnabled() {
        return true;
    }

    public ItemViewBinder createProgressPanel() {
        return new ItemViewBinder();
    }

    public boolean isOnboarding() {
        return false;
    }

    public Class<?> getHelpActivityClass() {
        return HelpActivity.class;
    }

    public boolean isTabletOnly() {
        return false;
    }

    public boolean isFullscreen() {
        return false;
    }

    /**
     * Dictionary products take flashcards from additional info; every other type takes them from
     * catalogs.
     */
    public InfoSection getFlashcardSource() {
        ProductType productType = ProductType.current();
        boolean showAdditionalInfo = (ProductType.DICTIONARY == productType);
        return showAdditionalInfo ? InfoSection.ADDITIONAL_INFO
                : InfoSection.CATALOGS;
    }

    /**
     * Only in single-product mode with exactly one active product: if any of that product's
     * entries is downloaded, the product fragment is added. Otherwise the set is empty.
     */
    public EnumSet<BrandingFragmentType> getExtraProducts() {
        EnumSet<BrandingFragmentType> result = EnumSet.noneOf(BrandingFragmentType.class);
        if (getDefaultProduct() != null) {
            final List<Dictionary2> products = ProductCatalog.getActiveProducts();
            if (products.size() == 1) {
                final Dictionary2 product = products.get(0);
                for (ContentItem state : product.getEntriesByFlag(false)) {
                    if (ContentState.DOWNLOADED == BaseDownloadManager.getInstance().getBaseState(product, state)) {
                        result = EnumSet.of(BrandingFragmentType.PRODUCT_FRGM);
                        break;
                    }
                }
            }
        }
        return result;
    }

    public boolean isHintShown() {
        return false;
    }

    public boolean isHintAvailable(LanguagePair direction) {
        return true;
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public boolean isPremiumLocked() {
        return false;
    }

    public int getFlashcardMenu(Activity a) {
        return R.menu.flashcard_settings;
    }

    /**
     * A null text or prefix gives an empty spannable. Otherwise prefix is appended after one
     * space, in the part-of-speech colour and italic, with the typeface FontManager returns for
     * (false, true).
     */
    protected Spannable styledSentence(Context context, CharSequence text, String prefix) {
        return (text == null || prefix == null) ? new SpannableString("")
                : appendStyledSuffix(text, prefix, " ", new ForegroundColorSpan(context
                        .getResources().getColor(R.color.part_of_speech_in_list)),
                new CustomTypefaceSpan(FontManager.getTypeface(context, false, true)), new StyleSpan(Typeface.ITALIC));
    }

    public BrandingHost createFooterView(Context context, Dictionary dictionary) {
        return null;
    }

    /**
     * Animation on, with 300 dp and 150 dp converted to pixels for the current display.
     */
    public BrandingOptions createAnimator(View contentView) {
        return new BrandingOptions(true, LayoutUtils.dpToPx(300),
                LayoutUtils.dpToPx(150));
    }

    public CharSequence getItemDescription(WordItem item, Context context) {
        return item.getSubtitle();
    }

    public String getWissenwertesTitle(int titleId) {
        return ResourceUtils.getString2(R.string.wissenwertes);
    }

    public String formatUrl(Context context, String baseUrl) {
        return baseUrl;
    }

    /**
     * Same fallback as getFreeUntilLines, but returns the formatted text without splitting it into
     * lines.
     */
    @SuppressLint("StringFormatMatches")
    public String getFreeUntilSpecLines(Resources res, Calendar date) {
        String lines;
        try {
            lines = res.getString(R.string.free_until_spec, date.get(Calendar.DATE), res.getStringArray(R.array.month)[date.get(Calendar.MONTH)], date.get(Calendar.YEAR));
        } catch (MissingFormatArgumentException e) {
            lines = res.getString(R.string.free_until_spec, date.get(Calendar.DATE), res.getStringArray(R.array.month)[date.get(Calendar.MONTH)]);
        }
        return lines;
    }

    /**
     * Takes the source language of the view model's active dictionary pair.
     */
    public String getDefaultLanguageCode(WordLookupController viewModel) {
        return DictionaryUtils.getActiveDictionary(viewModel).getCurrentLanguagePair().getSourceLanguage().code;
    }

    /**
     * Scans the main dictionary's dictionary lists and returns the wrapping rules as soon as
     * either language of a list is in the right-to-left set. Language ids are byte-swapped before
     * lookup. An empty string means no such list.
     */
    public String getRtlStyle(final DictionaryManager manager) {
        final EnumSet<Language> rightToLeftLanguages = EnumSet.of(Language.Arabic,
                Language.Hebrew, Language.Urdu, Language.Persian, Language.Persian2);
        for (Integer wordListId : manager.getLists(JNIEngine.eWordListType.DICTIONARY)) {
            final WordList list = manager.getMainDictionary().getListInfo(wordListId.intValue());
            if (rightToLeftLanguages.contains(Language.fromId(DictionaryUtils.swapBytes(list.getPrimaryLanguage())))) {
                return "\twhite-space: pre-wrap;\n" + "\tword-wrap: break-word;\n";
            } else if (rightToLeftLanguages.contains(Language.fromId(DictionaryUtils.swapBytes(list.getSecondaryLanguage())))) {
                return "\twhite-space: pre-wrap;\n" + "\tword-wrap: break-word;\n";
            }
        }
        return "";
    }

    /**
     * When FontProvider supports the front-body key, its font file is declared as customFont and
     * its extra CSS is appended. Otherwise FontManager's font-face CSS is used with a customFont
     * family added, and the headers use that family. The body holds the header from
     * getFlashcardHeader, the optional second name as h3, and the recall label.
     */
    public final String buildFlashcardHtml(QuizCard card, Dictionary dictionary) {
        final StringBuilder flashcardHtml = new StringBuilder("<html>");
        flashcardHtml.append("<head>\n");
        flashcardHtml.append("<style type=\"text/css\">\n");
        flashcardHtml.append("h2,h3 { text-align:center; }\n");
        flashcardHtml.append("p { margin-top: 0px; margin-bottom: 0px; }");

        if (FontProvider.isSupported(TextKey.FLASHCARDS_FRONT_BODY)) {
            flashcardHtml.append("@font-face {font-family:customFont; src:url('file:///android_asset/fonts/")
                    .append(FontProvider.resolveFileName(TextKey.FLASHCARDS_FRONT_BODY)).append("');}\n")
                    .append(FontProvider.getString(TextKey.FLASHCARDS_FRONT_BODY))
                    .append("\n");
        } else {
            String styleSheet = FontManager.buildFontFaceCss(null);
            // String.replace changes every closing brace in the generated CSS, so each rule gains
            // the family declaration.
            styleSheet = styleSheet.replace("}", "\tfont-family: customFont;}\n");
            flashcardHtml.append(styleSheet);
            flashcardHtml.append("h2,h3 { font-family:customFont; }\n");
        }
        flashcardHtml.append("</style>\n");
        flashcardHtml.append("</head>");
        flashcardHtml.append("<body>");
        flashcardHtml.append(getFlashcardHeader(card, dictionary));

        if (!TextUtils.isEmpty(card.getBox().getSecondName())) {
            flashcardHtml.append("<h3 align=\"center\">")
                    .append(card.getBox().getSecondName())
                    .append("</h3>");
        }
        flashcardHtml.append("<p>").append(getRecallLabel()).append("</p>");
        flashcardHtml.append("</body></html>");
        return flashcardHtml.toString();
    }

    public String prepareSearchText(String text) {
        return text;
    }

    public List<ContentItem> filterParts(List<ContentItem> itemList) {
        return itemList;
    }

    public void showDeleteDialog(ActionBarActivity activity, DialogTag tag) {
        CommonDialogText.showWithButtons(activity, ResourceUtils
                        .getString2(R.string.flashcard_main_delete_all_dialog),
                tag);
    }

    public void onDictionaryClosed(Dictionary dictionary) {

    }

    public void onWordSelected(WordItem word) {

    }

    protected void bindMorphoIcon(ListItemHolder holder) {
        holder.iconLeft.setImageDrawable(LaunchApplication.getAppResources().getDrawable(
                R.drawable.morpho));
        holder.iconLeft.setVisibility(View.VISIBLE);
    }

    /**
     * An empty description hides the second line. Holders without that view are skipped.
     */
    protected void bindDescription(ListItemHolder holder, WordItem word, Context context) {
        if (holder.text2View != null) {
            final CharSequence description = getItemDescription(word, context);
            if (!TextUtils.isEmpty(description)) {
                holder.text2View.setText(description);
                holder.text2View.setVisibility(View.VISIBLE);
            } else {
                holder.text2View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Top and left icons start hidden and unstretched. Inflected items get the morpho icon; others
     * get their picture, if any. Inflected items skip onBind and the description, and hide the
     * path and second line. Null views in the holder are skipped.
     */
    public void bindSubtitleItem(ListItemHolder holder,
                                 WordItem item, ResultListener selectListener,
                                 Dictionary dictionary) {
        holder.count = item.getMinIndex();
        holder.owner = item.getMatcher();
        holder.position = item.getPosition();

        updateInfoVisibility(item, holder);
        holder.bind(selectListener, item);

        if (holder.iconTop != null) {
            holder.iconTop.setVisibility(View.GONE);
            holder.iconTop.setAdjustViewBounds(false);
        }
        if (holder.iconLeft != null) {
            holder.iconLeft.setVisibility(View.GONE);
            holder.iconLeft.setAdjustViewBounds(false);

            if (item.isInflected()) {
                bindMorphoIcon(holder);
            } else {
                bindImage(holder, item, dictionary);
            }
        }
        final Context context = LaunchApplication.getInstance().getApplicationContext();
        if (holder.textView != null) {
            final ColorStateList customColors = getLabelColorList();
            if (customColors != null) {
                holder.textView.setTextColor(customColors);
            } else {
                holder.textView.setTextColor(getLabelColor(context));
            }
        }
        if (!item.isInflected()) {
            if (holder.textView != null) {
                holder.textView.setText(getItemTitle(item, context));
            }
            onBind(holder, item, context);
            bindDescription(holder, item, context);
        } else {
            if (holder.textView != null) {
                holder.textView.setText(getItemTitle(item, context));
            }
            if (holder.pathView != null) {
                holder.pathView.setVisibility(View.GONE);
            }
            if (holder.text2View != null) {
                holder.text2View.setVisibility(View.GONE);
            }
        }
        bindIcon(holder, item);
    }

    public boolean isHomeEnabled(ActionBarActivity activity) {
        return false;
    }

    public boolean canGoBack(WordsActivity activity) {
        return false;
    }

    /**
     * Only in single-product mode: true when the product's availability is known, the device is
     * online, its dictionary entry is in assets or downloaded, and no update download is recorded
     * for that entry.
     */
    public boolean isDownloadable(Dictionary2 product) {
        boolean downloadable = false;
        if (getDefaultProduct() != null) {
            boolean isRegular = ItemAvailability.of(product) != ItemAvailability.UNKNOWN;
            ContentState state = BaseDownloadManager.getInstance().getBaseState(product, product.findDictEntry(false));
            boolean isUpdate = state == ContentState.DOWNLOADED
                    && BaseDownloadManager.getInstance().getDownloadState(product.findDictEntry(false)) != null
                    && BaseDownloadManager.getInstance().getDownloadState(product.findDictEntry(false)).type == DownloadMode.UPDATE;
            if (!isUpdate && LaunchApplication.isOnline() && isRegular
                    && (state == ContentState.ASSETS || state == ContentState.DOWNLOADED)) {
                downloadable = true;
            }
        }
        return downloadable;
    }

    /**
     * Shows the empty-cards dialog and refuses when there are no flashcards.
     */
    public boolean canOpenQuiz(FCMainActivity activity) {
        if (LaunchApplication.getInstance().getModel().getFlashcardEngine().getCards().isEmpty()) {
            FlashCardDialogs.showEmptyDialog(activity);
            return false;
        }
        return true;
    }

    public boolean isPrivateMode() {
        return false;
    }

    public String[] getExtraLanguages() {
        return new String[0];
    }

    public String[] getExtraFonts() {
        return new String[0];
    }

    public int getThemeId() {
        return BrandingModes.MODE_ONE;
    }

    public boolean hasActionBar() {
        return true;
    }

    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * In single-product mode this is the first catalog product, cast to Dictionary2; otherwise
     * null. hasActiveProduct, getActiveProduct, getExtraProducts and isDownloadable build on this.
     */
    public Dictionary2 getDefaultProduct() {
        return ProductCatalog.getInstance().isSingleProduct() ? (Dictionary2) ProductCatalog.getInstance().getProductList().get(0) : null;
    }

    public SocketFactory getSocketFactory() {
        return null;
    }

    public boolean isNetworkAllowed() {
        return true;
    }

    public String getMyDictionariesLabel() {
        return ResourceUtils.getString2(R.string.drawer_my_dictionaries);
    }

    public String getFindDictionaryLabel() {
        return ResourceUtils.getString2(R.string.drawer_find_dictionary);
    }

    public boolean showsDemoBanner() {
        return false;
    }

    public int getProductType() {
        return BrandingFlag.DEFAULT;
    }

    /**
     * A new comparator is made on each call and given these specs.
     */
    public Comparator<? super CardBox> getSortComparator() {
        return new FlashcardOrderComparator(this);
    }

    public FontInfo getFontOverride() {
        return null;
    }

    /**
     * Also read once at class load into highlightColor, so applyBackground keeps the value from
     * that moment.
     */
    public String getHighlightHex() {
        return "#FFDE18";
    }

    public boolean isSerialEnabled() {
        return true;
    }

    public int getSerialLabelRes() {
        return R.string.enter_serial;
    }

    public String getSerialPrefix() {
        return null;
    }

    public boolean isRegisterSkippable() {
        return false;
    }

    public int getRegisterLayout() {
        return R.layout.register_dialog;
    }

    public boolean isRegisterEnabled() {
        return true;
    }

    public int getMorphoLabelRes() {
        return R.string.shdd_morphoforms;
    }

    /**
     * Seventeen flags, all true, matching the seventeen block states built by filledIntArray.
     */
    protected boolean[] getBlockFlags() {
        boolean[] flags = new boolean[17];
        Arrays.fill(flags, true);
        return flags;
    }

    public int getMaxFolderDepth() {
        return 5;
    }

    public int getExpandedFlags() {
        return 0;
    }

    public boolean isPromoHidden() {
        return false;
    }

    public boolean isSplashSkipped() {
        return false;
    }

    public boolean isRateShown() {
        return false;
    }

    public boolean isCloudSync() {
        return false;
    }

    public boolean isSearchBarShown() {
        return true;
    }

    public Screen getInfoProduct() {
        return Screen.INFO_SOFTWARE;
    }

    public boolean isHistoryEnabled() {
        return true;
    }

    public boolean isFavoritesShown() {
        return true;
    }

    public boolean isAutoUpdate() {
        return false;
    }

    public boolean isOfflineMode() {
        return false;
    }

    public Pair<PendingAction, String> getPromoPair() {
        return null;
    }

    public void onLaunch() {
    }

    public void onShown() {
    }

    public void onClosed() {
    }

    public BlockFilter getTranslationMode() {
        return HtmlBlockWriter.DEFAULT_INSTANCE;
    }

    public boolean isSyncPending() {
        return false;
    }

    public String getSuffixText() {
        return "";
    }

    public boolean hasActiveProduct() {
        return getDefaultProduct() != null;
    }

    public TableFormat getListStyle() {
        return TableFormat.AsHtmlList;
    }

    public int getStartIndex() {
        return 0;
    }

    protected boolean showsListLabel() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isVisibleOnStart() {
        return true;
    }

    public boolean isHideBlocksEnabled() {
        return true;
    }

    public boolean isBlockListShown() {
        return true;
    }

    public boolean isSearchSuggested() {
        return false;
    }

    /**
     * Tablets get the two-pane layout; dict is not used.
     */
    public int getWordsLayoutId(Dictionary dict) {
        return LayoutUtils.isTablet() ? R.layout.words_activity_twopanes
                : R.layout.words_activity;
    }

    /**
     * Resolves the action-bar logo resource, following references. A data value of 0 is treated as
     * no logo and gives null.
     */
    public Drawable getLogoDrawable(ActionBarActivity activity) {
        TypedValue icon = new TypedValue();
        activity.getResources().getValue(R.drawable.action_bar_logo, icon, true);
        return icon.data != 0 ? activity.getResources().getDrawable(icon.resourceId) : null;
    }

    /**
     * Replaces the %icon% placeholder in the message with the add-card icon.
     */
    public SpannableStringBuilder getEmptyFlashcardsText(Activity activity) {
        return TextSpans.addImageSpans(activity, activity.getString(R.string.flashcard_does_not_exist),
                new Pair<String, Integer>("%icon%", Integer.valueOf(R.drawable.empty_flashcards_add_icn)));
    }

    public String getDownloadingLabel(Context context) {
        return context.getString(R.string.downloading);
    }

    public String prepareInputText(String text) {
        return text;
    }

    public void onAttach(Context context, Dictionary dictionary) {
    }

    /**
     * Copies index, matcher and position and binds the listener, as the other row binders do. The
     * label line is touched only when showsListLabel is true, so with the base false it keeps its
     * previous state.
     */
    public void bindAltItem(ListItemHolder holder,
                                WordItem item, ResultListener selectListener,
                                Dictionary dictionary) {
        holder.count = item.getMinIndex();
        holder.owner = item.getMatcher();
        holder.position = item.getPosition();
        updateInfoVisibility(item, holder);
        holder.bind(selectListener, item);
        bindImage(holder, item, dictionary);
        final Context context = LaunchApplication.getInstance().getApplicationContext();
        if (showsListLabel()) {
            final String label = item.getLabel();
            holder.text1View.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
            if (holder.text1View.getVisibility() == View.VISIBLE) {
                holder.text1View.setText(label);
            }
        }
        final ColorStateList labelColors = getLabelColorList();
        if (labelColors != null) {
            holder.textView.setTextColor(labelColors);
        } else {
            holder.textView.setTextColor(getLabelColor(context));
        }
        holder.textView.setText(getItemTitle(item, context));
        onBind(holder, item, context);
        bindDescription(holder, item, context);
        bindIcon(holder, item);
    }

    /**
     * Must run before isPhraseAllowed can permit phrasebook phrases, since the flag starts false.
     */
    public void updatePhrasebookFlag(WordLookupController viewModel) {
        phrasebookFlag = viewModel.getEngine().hasDictionaryLists();
    }

    public boolean isDictionaryListEnabled() {
        return true;
    }

    public boolean isClassHidden(int classIndex) {
        return false;
    }

    public boolean canShare(WordItem item) {
        return true;
    }

    public boolean isProductHidden(Dictionary2 product) {
        return false;
    }

    public List<ComponentType> getDefaultDrawerItems() {
        return Arrays.asList(new ComponentType[]{ComponentType.MORPHO});
    }

    public boolean isMorphoEnabled() {
        return true;
    }

    public int getIconSize() {
        return 18;
    }

    /**
     * Maps each combining mark to a pair of CSS class names and rules, one for lowercase and one
     * for uppercase base letters. Each rule draws a spacing glyph in an absolutely positioned
     * pseudo-element. Where the lowercase rule uses top:0, the uppercase rule uses top:-20%; rules
     * anchored at the bottom are the same in both. A new map is built on every call.
     */
    public HashMap<Character, CharacterRule> getAccentReplacements() {
        HashMap<Character, CharacterRule> map = new HashMap<>();
        map.put('\u0300',
                new CharacterRule(new Pair<>("accent_0300_replace_lc",
                        ".accent_0300_replace_lc:before {content:'`';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"),
                        new Pair<>("accent_0300_replace_uc",
                                ".accent_0300_replace_uc:before {content:'`';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        map.put('\u0301',
                new CharacterRule(new Pair<>("accent_0301_replace_lc",
                        ".accent_0301_replace_lc:after {content:'\u00b4';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"),
                        new Pair<>("accent_0301_replace_uc",
                                ".accent_0301_replace_uc:after {content:'\u00b4';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        map.put('\u0302',
                new CharacterRule(new Pair<>("accent_0302_replace_lc",
                        ".accent_0302_replace_lc:after {content:'\u02c6';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"),
                        new Pair<>("accent_0302_replace_uc",
                                ".accent_0302_replace_uc:after {content:'\u02c6';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        map.put('\u0303',
                new CharacterRule(new Pair<>("accent_0303_replace_lc",
                        ".accent_0303_replace_lc:after {content:'\u02dc';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"),
                        new Pair<>("accent_0303_replace_uc",
                                ".accent_0303_replace_uc:after {content:'\u02dc';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        map.put('\u0323',
                new CharacterRule(new Pair<>("accent_0323_replace_lc",
                        ".accent_0323_replace_lc:after {content:'\u00b7';position:absolute;text-indent:0;left:0;right:0;bottom:-43%;text-align:center;}"),
                        new Pair<>("accent_0323_replace_uc",
                                ".accent_0323_replace_uc:after {content:'\u00b7';position:absolute;text-indent:0;left:0;right:0;bottom:-43%;text-align:center;}")));
        map.put('\u0324',
                new CharacterRule(new Pair<>("accent_0324_replace_lc",
                        ".accent_0324_replace_lc:after {content:'\u00a8';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}"),
                        new Pair<>("accent_0324_replace_uc",
                                ".accent_0324_replace_uc:after {content:'\u00a8';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}")));
        map.put('\u0329',
                new CharacterRule(new Pair<>("accent_0329_replace_lc",
                        ".accent_0329_replace_lc:after {content:'\u02cc';position:absolute;text-indent:0;left:0;right:0;bottom:-15%;text-align:center;}"),
                        new Pair<>("accent_0329_replace_uc",
                                ".accent_0329_replace_uc:after {content:'\u02cc';position:absolute;text-indent:0;left:0;right:0;bottom:-15%;text-align:center;}")));
        map.put('\u0331',
                new CharacterRule(new Pair<>("accent_0331_replace_lc",
                        ".accent_0331_replace_lc:after {content:'\u02cd';position:absolute;text-indent:0;left:0;right:0;text-align:center;}"),
                        new Pair<>("accent_0331_replace_uc",
                                ".accent_0331_replace_uc:after {content:'\u02cd';position:absolute;text-indent:0;left:0;right:0;text-align:center;}")));
        map.put('\u032c',
                new CharacterRule(new Pair<>("accent_032C_replace_lc",
                        ".accent_032C_replace_lc:after {content:'\u02c7';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}"),
                        new Pair<>("accent_032C_replace_uc",
                                ".accent_032C_replace_uc:after {content:'\u02c7';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}")));
        map.put('\u032f',
                new CharacterRule(new Pair<>("accent_032F_replace_lc",
                        ".accent_032F_replace_lc:after {content:'\u02d8';position:absolute;text-indent:0;left:0;right:0;bottom:-10%;text-align:center;-webkit-transform:scaleY(-1);}"),
                        new Pair<>("accent_032F_replace_uc",
                                ".accent_032F_replace_uc:after {content:'\u02d8';position:absolute;text-indent:0;left:0;right:0;bottom:-10%;text-align:center;-webkit-transform:scaleY(-1);}")));
        map.put('\u0342',
                new CharacterRule(new Pair<>("accent_0342_replace_lc",
                        ".accent_0342_replace_lc:after {content:'\u1fc0';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"),
                        new Pair<>("accent_0342_replace_uc",
                                ".accent_0342_replace_uc:after {content:'\u1fc0';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        map.put('\u035c',
                new CharacterRule(new Pair<>("accent_035C_replace_lc",
                        ".accent_035C_replace_lc:after {content:'\u25e1';position:absolute;text-indent:0;left:0;right:0;bottom:-30%;text-align:left;-webkit-transform:scaleY(0.5);}"),
                        new Pair<>("accent_035C_replace_uc",
                                ".accent_035C_replace_uc:after {content:'\u25e1';position:absolute;text-indent:0;left:0;right:0;bottom:-30%;text-align:left;-webkit-transform:scaleY(0.5);}")));
        map.put('\u0360',
                new CharacterRule(new Pair<>("accent_0360_replace_lc",
                        ".accent_0360_replace_lc:after {content:'~';position:absolute;text-indent:0;left:40%;right:0;top:-50%;}"),
                        new Pair<>("accent_0360_replace_uc",
                                ".accent_0360_replace_uc:after {content:'~';position:absolute;text-indent:0;left:40%;right:0;top:-50%;}")));
        return map;
    }

    public ArticleMode getArticleMode() {
        return ArticleMode.DEFAULT;
    }

    public TextTransformer getSearchEngine() {
        return null;
    }

    public boolean isShareEnabled() {
        return true;
    }

    public boolean isPrintEnabled() {
        return false;
    }

    public boolean isCopyEnabled() {
        return true;
    }

    public void onTerminate() {
    }

    public boolean isSpeechEnabled() {
        return true;
    }

    /**
     * Replaces each $BREAK_LINE$ marker in the catalog's about links with an HTML line break; the
     * dollar signs are escaped because replaceAll takes a regular expression.
     */
    public String getBreakLineTemplate() {
        return ProductCatalog.getInstance().getAboutLinks().replaceAll("\\$BREAK_LINE\\$", "<br>");
    }

    /**
     * Passes three fixed key names to PrefsSearchState; a new object is made on each call.
     */
    public SearchState createSearchConfig() {
        return new PrefsSearchState("SearchWord", "activeSearchType", "activeFTSListName");
    }

    public int getImportErrorRes() {
        return R.string.flashcard_import_error_another_container;
    }

    public Map<Character, String> getAccentLabels() {
        return Collections.emptyMap();
    }

    public boolean isFlashcardImportEnabled() {
        return false;
    }

    public AudioWrapper getAudioWrapper() {
        return null;
    }

    public boolean isAudioRecordingEnabled() {
        return false;
    }

    public boolean isVoiceSearchEnabled() {
        return false;
    }

    /**
     * Looks up a drawable named "splash" at runtime, giving 0 when there is none.
     */
    public int getSplashResId() {
        return LaunchApplication.getAppResources().getIdentifier("splash", "drawable",
                LaunchApplication.getInstance().getPackageName());
    }

    public Integer getAccentColor() {
        return null;
    }

    public boolean isQuickSearchEnabled() {
        return false;
    }

    public boolean isWordOfDayEnabled() {
        return true;
    }

    public int getSortIndex() {
        return ExitMode.DEFAULT;
    }

    public boolean isListPreviewEnabled() {
        return false;
    }

    public boolean isHeaderCollapsible() {
        return false;
    }

    public List<String> getSeparators() {
        return Collections.singletonList("~");
    }

    public Set<Integer> getBlockIds() {
        return blockIds;
    }

    public boolean isBlockReorderEnabled() {
        return false;
    }

    public String[] getHiddenLanguages() {
        return new String[0];
    }

    public boolean isArticleHistoryEnabled() {
        return true;
    }

    public boolean isArticleFavoritesEnabled() {
        return true;
    }

    public boolean isArticleShareEnabled() {
        return true;
    }

    public SortOrder getDefaultSortOrder() {
        return SortOrder.ALPHABET_SORT_ASC;
    }

    public boolean isFlagIconShown() {
        return false;
    }

    public boolean isRatingShown() {
        return false;
    }

    public boolean isNewsShown() {
        return true;
    }

    public boolean isSplitTranslation() {
        return false;
    }

    public boolean isAboutShown() {
        return true;
    }

    public boolean isTipsShown() {
        return false;
    }

    public boolean isGuideShown() {
        return false;
    }

    public boolean isHelpShown() {
        return true;
    }

    public Screen getStartActivityType() {
        return Screen.MY_DICTIONARIES_PRODUCT;
    }

    public FontProvider getFlashcardConfig() {
        return null;
    }

    public boolean isProductFilterShown() {
        return false;
    }

    /**
     * Delegates to the application's current product, which may be null.
     */
    public Dictionary2 getCurrentProduct() {
        return LaunchApplication.getCurrentProduct();
    }

    public boolean usesPaperFrame() {
        return false;
    }

    public ThemeSelector getThemeSelector() {
        return null;
    }

    /**
     * Parses the catalog's about text for the product as HTML.
     */
    public CharSequence getProductDescription(Dictionary2 product) {
        return Html.fromHtml(ProductCatalog.getInstance().getAboutText(product));
    }

    /**
     * Replaces %brand% in the string with the catalog's brand name.
     */
    public String getMyDictionariesTitle(Context context) {
        return context.getString(R.string.ivs_my).replace("%brand%", ProductCatalog.getInstance().getBrand());
    }

    /**
     * Shows the current list's localized text only when it differs from the list name; otherwise
     * the result is empty.
     */
    public String getFullTitle(Dictionary dictionary) {
        return nonDuplicateText(dictionary.getListNameAt(dictionary.getCurrentEngineIndex()),
                dictionary.getListInfo(dictionary.getCurrentEngineIndex()).getLocalizedText(Language.getCurrentId(), 1));
    }

    /**
     * Only logs an error naming the brand; no other action follows.
     */
    public void logMoreApps(final Activity activity) {
        Log.e("shdd", "BrandSpecs.moreApps not supported for brand " + ProductCatalog.getInstance().getBrand());
    }

    /**
     * With a logo, the title and subtitle are cleared so only the logo shows. Without one, the app
     * icon is used, with the full app name as title.
     */
    public void applyActionBar(ActionBarActivity activity) {
        Drawable logo = getLogoDrawable(activity);
        if (logo != null) {
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(logo);
            activity.getSupportActionBar().setTitle(null);
            activity.getSupportActionBar().setSubtitle(null);
        } else {
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(R.drawable.icon);
            activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
            activity.getSupportActionBar().setSubtitle(null);
        }
    }

    public boolean isVisibleFor(int classType) {
        return true;
    }

    public boolean isHiddenItem(WordItem item) {
        return false;
    }

    public boolean isBlankText(String text) {
        return false;
    }

    public boolean isDictionaryReady() {
        return true;
    }

    public boolean isEditLocked() {
        return false;
    }

    public ProductType getBrandMode(Dictionary2 product) {
        return ProductType.DICTIONARY;
    }

    /**
     * White and sepia themes, built on first use and reused.
     */
    ThemeSelector getThemeList() {
        if (themeList != null) {
            return themeList;
        } else {
            themeList = new ThemeSelector(
                    new Theme("white", R.string.item_white, R.color.color_theme_white),
                    new Theme("sepia", R.string.item_sepia, R.color.color_theme_sepia));
            return themeList;
        }
    }

    /**
     * Single-product apps use a localized text from the engine info; otherwise the current
     * product's localized text, which needs a current product to be set.
     */
    public String getSearchSubtitle(Dictionary dictionary) {
        return ProductCatalog.getInstance().isSingleProduct() ? dictionary.getEngineInfo().getLocalizedText(Language.getCurrentId(), 12)
                : LaunchApplication.getCurrentProduct().localizeText(" ", true);
    }

    public String prepareDisplayText(String text) {
        return text;
    }

    public void onHide(Context context) {
    }

    public void onResume(ActionBarActivity activity) {
    }

    public boolean isFreeOnly(Activity activity) {
        return false;
    }

    public boolean isWordHidden(WordItem item) {
        return false;
    }

    /**
     * Null stays null. Items that are not regular-search, not full-text auxiliary and not enabled
     * are returned unchanged. Otherwise a resolved target with a non-empty path gives the word
     * directly. Failing that, the item's own list is searched by three fields when sorted, then by
     * part of speech and headword, then by headword alone, and the word at that index is returned.
     * The dictionary stays on the list that was searched.
     */
    public WordItem resolveWordForDisplay(WordItem item) {
        if (item == null) {
            return null;
        }
        WordLookupController viewModel = LaunchApplication.getInstance().getModel();
        JNIEngine.eWordListType type = item.getType();
        if (type == JNIEngine.eWordListType.REGULAR_SEARCH
                || type == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY || item.isEnabled()) {
            Dictionary dict = viewModel.getDictionary();
            IntPair addInfoListPosition = WordLookupController.resolveTarget(dict, item);
            if (addInfoListPosition != null) {
                dict.setCurrentListIndex(addInfoListPosition.first);
                dict.clearCurrentPath();
                List<Integer> entries = dict
                        .getPathForIndex(addInfoListPosition.second);
                if (entries.size() > 0) {
                    // The last path element is read as the word's index, so only the elements
                    // before it are selected.
                    dict.selectPath(entries.subList(0, entries.size() - 1));
                    return dict.findWordItem(null, entries.get(entries.size() - 1),
                            false);
                }
            }
            int list = viewModel.getListFor(item);
            dict.setCurrentListIndex(list);
            int wordIndex = -1;
            if (dict.isListSorted(list)) {
                wordIndex = dict.searchByThreeFields(item.getHeadword(), item.getPartOfSpeech(),
                        item.getLabel2(), true);
                if (wordIndex < 0 && !TextUtils.isEmpty(item.getPartOfSpeech())) {
                    // try an old way of search
                    wordIndex = dict.searchByTwoFields(item.getPartOfSpeech(),
                            item.getHeadword());
                }
            }
            // Falls back to a plain headword search whenever the list is unsorted or the earlier
            // searches returned a negative index.
            if (wordIndex < 0)
                wordIndex = dict.findWordIndex(item.getHeadword());
            return dict.findWordItem(item.getHeadword(), wordIndex, false);
        }

        return item;
    }

    public String getAppTitle(Context context) {
        return context.getString(R.string.mapp_name_full);
    }

    public String prepareHeadword(String fingerPrint) {
        return fingerPrint;
    }

    public void showPurchasePrompt(ActionBarActivity activity) {
        com.evrivo.deluxe.en.ru.DictionaryUtils.startBuy(activity, LaunchApplication.getCurrentProduct());
    }

    public boolean isDebugBuild() {
        return false;
    }

    public String[] getNoNetworkMessages(Activity activity) {
        return new String[] {activity.getString(R.string.enter_serial_no_network_connection) };
    }

    public int getLabelColor(Context context) {
        return context.getResources().getColor(R.color.words_list_label_color);
    }

    public String prepareLabel(String fingerPrint) {
        return fingerPrint;
    }

    public boolean isTwoPane() {
        return false;
    }

    public boolean isVisibleAt(int classType) {
        return true;
    }

    public boolean isItemEnabled(WordItem item) {
        return item.isEnabled();
    }

    /**
     * Throws on every call on the base specs.
     */
    public String getImageStub() {
        throw new IllegalStateException("By default image stub is not supported");
    }

    public void onStop(Context context) {
    }

    /**
     * True when the item is not highlighted, its own list is not a catalog list, and the list of
     * its display form is in favourites.
     */
    public boolean isAvailableForTranslation(WordItem item) {
        final WordLookupController viewModel = LaunchApplication
                .getInstance().getModel();
        WordItem resolvedItem = resolveWordForDisplay(item);
        return !item.highlighted && !viewModel.getEngine().getCatalogLists().contains(item.getMinIndex())
                && viewModel.isInFavorites(resolvedItem.getMinIndex());
    }

    public float getHeaderHeight() {
        return 28;
    }

    public int getSearchTypeId(Context context) {
        return SearchTypes.DEFAULT;
    }

    public String getSubtitleItem(WordItem item) {
        return null;
    }

    public int getListItemHeight(Context context) {
        // resolved once from the theme; -1 when the attribute is not a dimension
        if (listItemHeight == null) {
            listItemHeight = -1;
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value,
                    true) && value.type == TypedValue.TYPE_DIMENSION) {
                // The dimension is converted with the default display's metrics.
                DisplayMetrics matrix = new DisplayMetrics();
                WindowManager manager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                manager.getDefaultDisplay().getMetrics(matrix);
                listItemHeight = (int) value.getDimension(matrix);
            }
        }
        return listItemHeight;
    }

    public Boolean isPrimaryCheckValue() {
        return false;
    }

    /**
     * Uses the matcher's long text, so the item must have a matcher.
     */
    protected String getHistoryItemText(final WordItem item) {
        return item.getMatcher().toLongString();
    }

    public Map<String, Integer> getSortedLabels(Context context) {
        return new TreeMap<String, Integer>();
    }

    public boolean isInfoButtonShown() {
        return true;
    }

    public int getPriorityOf(WordItem item) {
        return 0;
    }

    public Boolean isPrimaryCheck() {
        return false;
    }

    /**
     * Ignores the item and returns the same (1, 1) pair on every call.
     */
    public Pair<Integer, Integer> getSizeRange(WordItem item) {
        if (sizeRange == null)
            sizeRange = new Pair<Integer, Integer>(1, 1);
        return sizeRange;
    }

    public Boolean isSearchingFullTextValue() {
        return false;
    }

    /**
     * Returns the subtitle unless it is null or equal to the headword, in which case it returns
     * "".
     */
    public String getFormattedWord(WordItem item) {
        return nonDuplicateText(item.getHeadword(), item.getSubtitle());
    }

    public boolean isHistoryShown() {
        return false;
    }

    /**
     * The single id 0 lets getCompressedStyle return text for id 0 unchanged.
     */
    public int[] getSubstitutionIds() {
        return new int[]{0};
    }

    public boolean isRefreshable() {
        return true;
    }

    public boolean isResultsListShown() {
        return true;
    }

    public boolean isSearchHistoryEnabled() {
        return true;
    }

    public String getNewTagLabel() {
        return ResourceUtils.getString2(R.string.tag_new);
    }

    public boolean isFavoriteEnabled() {
        return true;
    }

    public boolean isBlocked() {
        return false;
    }

    public TagDirection getCloseMode() {
        return TagDirection.Close;
    }

    public boolean isHiddenByDefault() {
        return false;
    }

    public boolean isZoomEnabled() {
        return true;
    }

    /**
     * Delegates to getSearchEngine, which returns null in the base specs.
     */
    public TextTransformer createTextTransformer() {
        return getSearchEngine();
    }

    public boolean isCrossListNavigationEnabled() {
        return false;
    }

    public boolean keepSvgAspectRatio() {
        return false;
    }

    public void onFillItem(Dictionary dictionary) {
    }

    public List<Integer> getStylizedVariantTypes() {
        return Collections.emptyList();
    }

    public boolean isWordDataStored() {
        return false;
    }

    public boolean isInteractiveInfoEnabled() {
        return false;
    }

    public boolean useMorphologyMatches() {
        return false;
    }

    public int getTranslationIndex(Dictionary dictionary, MatchResult match) {
        return -1;
    }

    public boolean preferAlternativeLookup() {
        return false;
    }

    /**
     * Delegates to getImageSize, so both report the same size unless one is overridden.
     */
    public int getPictureSize(Context context, WordItem item, BitmapFactory.Options options) {
        return getImageSize(context, item, options);
    }

    public boolean isSplitPane() {
        return false;
    }

    /**
     * Same value as getHighlightHex, read at call time rather than at class load.
     */
    public String getHighlightColor() {
        return getHighlightHex();
    }

    public boolean hasTrial() {
        return true;
    }

    public boolean showsBanner() {
        return false;
    }

    public boolean isLicenseRequired() {
        return false;
    }

    public boolean isOfflineOnly() {
        return false;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public boolean usesLargeText() {
        return false;
    }

    public boolean isLargeTextEnabled() {
        return false;
    }

    public boolean hasPremiumFeatures() {
        return false;
    }

    public boolean showsWordList() {
        return true;
    }

    public String normalizeText(String text) {
        return text;
    }

    public boolean isOfflineCached() {
        return false;
    }

    public boolean isLoggedIn() {
        return true;
    }

    public boolean isEditable() {
        return true;
    }

    public List<ContentItem> identityList(List<ContentItem> contentItems) {
        return contentItems;
    }

    public String identityPair(String wordTag, String baseName) {
        return baseName;
    }

    public String getLanguageCode(Language language, String entryId) {
        return language.code;
    }

    public boolean isFavoriteShown() {
        return true;
    }

    public boolean isPrimaryDisplayed() {
        return true;
    }

    public boolean isCollapsedTranslate() {
        return false;
    }

    public int getItemHeight() {
        return 0;
    }

    public boolean isHeaderShown() {
        return true;
    }

    protected DefaultHandler createXmlHandler(BrandingHost host, Dictionary dictionary) {
        return null;
    }

    public boolean isTranslated(NumberedBlock block, WordItem item, WordLookupController controller) {
        return false;
    }

    public boolean shouldShowDownload(Dictionary2 dictionary, ActionBarActivity activity) {
        return true;
    }

    public String getSoundDatabaseName(ContentItem item) {
        return null;
    }

    public boolean isCachePreferred() {
        return false;
    }

    public boolean supportsPosition(int position) {
        return false;
    }

    public int getFooterHeight() {
        return 0;
    }

    public boolean isPrefetchOn() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isSpellCheckOn() {
        return true;
    }

    public boolean isRemoteOnly() {
        return false;
    }

    public boolean isHintOn() {
        return true;
    }

    public WordMatcher getCustomDownloader() {
        return null;
    }

    /**
     * Returns the lazily built white and sepia list from getThemeList.
     */
    public ThemeSelector getThemeOverride() {
        return getThemeList();
    }

    public boolean isVisibleByDefault() {
        return true;
    }

    public Set<Integer> getExcludedTypes() {
        return Collections.emptySet();
    }

    public Condition getTranslationPanel(TranslationFragment fragment, WordItem item) {
        return null;
    }

    public boolean isSelectable(WordItem item) {
        return true;
    }

    public boolean isPrintable() {
        return false;
    }

    public boolean isSearchBarVisible() {
        return true;
    }

    public boolean isNotHidden(WordItem item) {
        return true;
    }

    public boolean isNotificationOn() {
        return true;
    }

    public boolean isTranslationShown() {
        return true;
    }

    protected boolean isCustomLayout() {
        return false;
    }

    public String passText(String text) {
        return text;
    }

    public String passTextE(String text) {
        return text;
    }

    public String passTextF(String text) {
        return text;
    }

    public String passTextG(String text) {
        return text;
    }

    public boolean isCollapsed() {
        return false;
    }

    public boolean isSearchInline() {
        return false;
    }

    public boolean isContainerLocked() {
        return false;
    }

    public Integer getDefaultLanguageId() {
        return null;
    }

    public boolean isDisplayed() {
        return false;
    }

    public boolean isAlwaysVisible() {
        return true;
    }

    /**
     * Delegates to getItemDescription, which returns the item's subtitle by default.
     */
    public CharSequence getItemSubtitle(WordItem item, Context context) {
        return getItemDescription(item, context);
    }

    public void close() {
    }

    /**
     * Chain of defaults: getActiveDictionaryProduct calls this, and this calls getDefaultProduct,
     * so all three are null outside single-product mode.
     */
    public Dictionary2 getActiveProduct() {
        return getDefaultProduct();
    }

    public boolean isHidden(Dictionary2 product) {
        return false;
    }

    public Dictionary2 getActiveDictionaryProduct() {
        return getActiveProduct();
    }

    public boolean isFlipEnabled() {
        return true;
    }

    /**
     * Read-only whenever the catalog reports any product name.
     */
    public boolean isReadOnly() {
        return ProductCatalog.getInstance().hasAnyProductName();
    }

    public boolean isAutoScroll() {
        return true;
    }

    public boolean isFlashcardHidden() {
        return false;
    }

    public boolean isSearchShortcut() {
        return true;
    }

    public boolean hasAds() {
        return true;
    }

    public boolean hasLegacyMenu() {
        return false;
    }

    public void prepareMenu(int menuType, Menu menu) {
    }

    public int getDefaultMode(CatalogFilter filter) {
        return CatalogFlags.DEFAULT_MODE;
    }

    public String getAppId() {
        return null;
    }

    public boolean isDetailsShown() {
        return true;
    }

    public ResultScope getAnimationType() {
        return ResultScope.DEFAULT;
    }

    public boolean isSyncRequired() {
        return false;
    }

    public boolean isPinned() {
        return false;
    }

    public boolean isBrandedTheme() {
        return false;
    }

    public boolean isSearchingFullText() {
        return false;
    }

    public boolean isCompactLayout() {
        return true;
    }

    public boolean isExtendedLayout() {
        return true;
    }

    public boolean isCompactMode() {
        return true;
    }

    /**
     * Follows getDefaultSortOrder, which is ascending alphabetical.
     */
    public SortOrder getSortOrder() {
        return getDefaultSortOrder();
    }

    public int getMaxLines() {
        return 2;
    }

    public Boolean isIgnoreCase() {
        return false;
    }

    public String[] getIgnoredWords() {
        return new String[0];
    }

    public String getIconStyleAttribute() {
        return "";
    }

}
