/*
 * Configures a collocations dictionary edition by overriding the base branding hooks with fixed
 * sizes, colours, fonts, search modes, input handlers and list formatting. Font-size placeholders
 * such as %FONT_SIZE_NORMAL_PT% are kept as base point sizes and are replaced with scaled values
 * both in the settings preview page and in any text passed through normalizeText. Word lists are
 * coloured and titled from each item's subword state and its parts of speech, label, subtitle and
 * details, formatted with SpanFormatter. A background favourites loader thread is started from
 * onStop, its liveness is what isLocked reports, and onClosed interrupts it, so these three
 * methods share the loaderThread field.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.evrivo.branding.drawer.LaunchDrawer;
import com.evrivo.branding.favourites.FavouritesImporter;
import com.evrivo.branding.favourites.NumeratedFavouritesLoader;
import com.evrivo.branding.wordsfragments.WordsFragmentCollocations;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ListSnapshot;
import com.evrivo.core.LookupManager;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.SpanFormatter;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.Condition;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsAction;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAction;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.GogglesInputHandler;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.StringPair;
import com.evrivo.translation.ViewMode;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.helpers.DefaultHandler;

public final class CollocationsBranding extends DemoBrandingConfig {
    /**
     * Light grey used by getItemBackground as the resting colour of rows whose subword state is
     * mid or max.
     */
    public static final int COLOR_LIGHT = Color.rgb(235, 235, 235);
    /**
     * Medium grey shown on those same rows while they are pressed.
     */
    public static final int COLOR_MEDIUM = Color.rgb(220, 220, 220);
    /**
     * Dark grey used for both pressed and resting states of rows at the minimum subword state that
     * have no translation popup, so such rows give no press feedback.
     */
    public static final int COLOR_DARK = Color.rgb(170, 170, 170);
    /**
     * Base point size for each placeholder token, filled by the constructor and multiplied by a
     * scale factor in scaleFontSizes.
     */
    private HashMap<String, Integer> fontSizeValues = new HashMap<String, Integer>();

    /**
     * Shared style for the bold headings "Headwords" and "More Collocations" in getItemTitle; it
     * is set up once in the static block below as bold, opaque black.
     */
    public final static SldStyleInfo BOLD_STYLE = new SldStyleInfo();

    static {
        BOLD_STYLE.setBold(1);
        BOLD_STYLE.setColor(Color.BLACK);
        BOLD_STYLE.setColorAlpha(255);
    }

    @Override
    public int getLayoutWidth() {
        return LayoutUtils.isTablet() ? 122 : 114;
    }

    @Override
    public int getSizePercent() {
        return 50;
    }

    @Override
    public int getMaxSizePercent() {
        return 200;
    }

    /**
     * The keys are literal tokens that appear in HTML or text, and the values are point sizes at a
     * scale of 1.
     */
    public CollocationsBranding() {
        fontSizeValues.put("%FONT_SIZE_H1_PT%", 16);
        fontSizeValues.put("%FONT_SIZE_H2_PT%", 14);
        fontSizeValues.put("%FONT_SIZE_H3_PT%", 12);
        fontSizeValues.put("%FONT_SIZE_NORMAL_PT%", 10);
        fontSizeValues.put("%FONT_SIZE_MENU_PT%", 9);
    }

    @Override
    public int getBaseTextSize() {
        return 14;
    }

    /**
     * Returns a new map from each placeholder to its size times scale, truncated toward zero by
     * the int cast; for example, at scale 1.25 the normal size 10 becomes "12" and H1 16 becomes
     * "20".
     */
    private Map<String, String> scaleFontSizes(float scale) {
        Map<String, String> stringMap = new HashMap<String, String>();
        for (String key : fontSizeValues.keySet()) {
            String value = String.valueOf((int) (fontSizeValues.get(key) * scale));
            stringMap.put(key, value);
        }
        return stringMap;
    }

    @Override
    public String getStyleSheet(String prefix, int textSize) {

        Resources res = LaunchApplication.getAppResources();

        styleSheetCache = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>html{-webkit-text-size-adjust:none;} body,div,p{margin:0;padding:0;offset:0;outline:0;}@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n" +
                "\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n" +
                "\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n" +
                "\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}body {font-size: 8pt;font-family: 'Source Sans Pro',Droid, sanserif, sans;}</style><script>window.onresize = function(e) { " + prefix + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head><body><div id='c'><p style='font-size:%FONT_SIZE_NORMAL_PT%pt;color:" + res.getString(R.string.colorP) + ";" + "'>" + res.getString(R.string.settings_example_text) + "</p></div></body></html>";

        // The page's only placeholder is the normal size, so a scale of 1.5 turns
        // %FONT_SIZE_NORMAL_PT% into 15pt. replaceAll treats the key as a regular expression,
        // which works here because the keys hold only letters, underscores and percent signs.
        Map<String, String> stringMap = scaleFontSizes(BrandSpecs.getInstance().computeFontScale(false, textSize));
        for (String k : stringMap.keySet()) {
            styleSheetCache = styleSheetCache.replaceAll(k, stringMap.get(k));
        }

        return styleSheetCache;
    }

    @Override
    public int getIconSize() {
        return LayoutUtils.isTablet() ? 17 : 16;
    }

    @Override
    public float computeFontScale(boolean safe, int sizePercent) {
        return 1.f * sizePercent / 100;
    }

    @Override
    public float getScaledFontSize() {
        return 7;
    }

    @Override
    public float getScaledMaxFontSize() {
        return 28;
    }

    @Override
    public Dictionary getCurrentDictionary() {
        if (getActiveProduct() == null) {
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");
        }

        Dictionary2 pd = LaunchApplication.getCurrentProduct();

        LaunchApplication app = LaunchApplication.getInstance();
        JNIEngine engine = new JNIEngine();

        try {
            // A false return is turned into an exception so that it goes through the same catch as
            // a thrown error and is reported with the current base name.
            if (!WordBaseOpener.openBase(app, LaunchApplication.getCurrentProduct(), true, null, engine))
                throw new IllegalStateException();

        } catch (Exception e) {
            throw new IllegalStateException("Cant open word base : " + LaunchApplication.getCurrentBase(), e);
        }

        // A lookup manager is built only when the product has an available base, and it is
        // disabled before its root is handed to the dictionary. Without one, a null root is
        // passed.
        LookupManager lookupManager =
                WordBaseOpener.isAnyAvailable(pd) ? new LookupManager(app, pd) : null;
        if (lookupManager != null) {
            lookupManager.disable();
        }

        return new Dictionary(app, engine, lookupManager == null ? null : lookupManager.getRoot(),
                    null, "collocations fav");
    }

    @Override
    public String getBackgroundColor() {
        return "#f2f7fb";
    }

    @Override
    public int findWordIndex(Dictionary dic, String text) {
        return dic.isListSorted(dic.getCurrentEngineIndex())
                ? dic.findWordIndex(text)
                : dic.fullTextSearch(text);
    }

    /**
     * The type codes returned as the excluded set by getExcludedTypes; the instance initializer
     * below fills it when the object is built.
     */
    Set<Integer> supportedTypes = new TreeSet<Integer>();

    {
        supportedTypes.add(0);
        supportedTypes.add(3);
        supportedTypes.add(11);
        supportedTypes.add(1);
        supportedTypes.add(9);
    }

    @Override
    public Set<Integer> getExcludedTypes() {
        return supportedTypes;
    }

    @Override
    public Drawable getItemBackground(WordItem item, Context ctx, Dictionary dictionary, int index) {
        int status = dictionary.checkSubwordsState(index);
        boolean popupExists = dictionary.hasTranslationIndex(index);
        Drawable back;
        if (StatusCodes.isInRange(status) && StatusCodes.isMidOrMax(status)) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_MEDIUM));
            stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(COLOR_LIGHT));
            back = stateListDrawable;
        } else if (StatusCodes.isInRange(status) && StatusCodes.MIN == status && !popupExists) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_DARK));
            stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(COLOR_DARK));
            back = stateListDrawable;
        } else {
            back = super.getItemBackground(item, ctx, dictionary, index);
        }

        return back;
    }

    @Override
    public WordsFragment createWordsFragment(WordsActivity activity, Dictionary dictionary) {
        return new WordsFragmentCollocations();
    }

    @Override
    public void onSelect(WordLookupController controller, TranslationFragment tableFragment, WordItem item, WordItem popup) {
        if (popup.isLinked()) {
            controller.openWord(item);
        } else {
            Condition condition = getTranslationPanel(tableFragment, item);
            if (condition.isSatisfied()) {
                controller.openWord(item);
            }
        }
    }

    @Override
    public String getWordText(WordItem item) {
        return item.getHeadword();
    }

    @Override
    public boolean isAnnotated(final String lastShown, final String headword, final WordItem unused) {
        return !TextUtils.isEmpty(headword);
    }

    @Override
    public CharSequence getItemTitle(WordItem item, Context context) {
        CharSequence title;

        try {
            SpanFormatter formatter = new SpanFormatter();
            SpannableStringBuilder result;
            if (!TextUtils.isEmpty(item.getPartOfSpeech())) {
                result = formatter.formatItem(item, 9);
                title = result;
            } else {
                result = formatter.formatItem(item, 0);
                title = result;
                if (TextUtils.isEmpty(title)) {
                    if (item.getHeadword().equals("Headwords") || item.getHeadword().equals("More Collocations")) {
                        result = formatter.formatText(BOLD_STYLE, item.getHeadword());
                    } else {
                        result = new SpannableStringBuilder().append(item.getHeadword());
                    }
                    title = result;
                }
            }

            // The label is appended to result, which is the same builder object that title refers
            // to on every path, so it shows up in the returned title.
            if (!TextUtils.isEmpty(item.getLabel())) {
                result.append(" ").append(formatter.formatItem(item, 3));
            }

        } catch (Exception e) {
            e.printStackTrace();
            title = "";
        }
        return title;
    }

    @Override
    protected CharSequence getItemLabel(WordItem item, Dictionary dictionary) {
        return null;
    }

    @Override
    protected DefaultHandler createSaxHandler(BrandingHost dataSource, Dictionary dictionary) {
        return new NumeratedFavouritesLoader(dataSource, dictionary);
    }

    @Override
    protected void bindDescription(com.evrivo.core.list.ListItemHolder holder, WordItem word, Context notUsed) {
        if (TextUtils.isEmpty(word.getSubtitle())) {
            holder.text2View.setVisibility(View.GONE);
        } else {
            SpanFormatter formatter = new SpanFormatter();
            SpannableStringBuilder result = formatter.formatItem(word, 1);
            if (!TextUtils.isEmpty(word.getDetails())) {
                SpannableStringBuilder additional = formatter.formatItem(word, 11);
                holder.text2View.setText(additional.append(" ").append(result));
            } else {
                holder.text2View.setText(result);
            }
            // Visibility is set back explicitly because list holders are reused, and a row hidden
            // earlier must become visible again.
            holder.text2View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Collection<InputHandler> createWordsBehaviors(WordsActivity actvt, WordLookupController controller, LoadCallback callback) {
        LinkedList<InputHandler> handlers = new LinkedList<InputHandler>();
        handlers.add(new VoiceInputHandler(actvt, controller));
        handlers.add(new PenReaderInputHandler(callback, actvt, controller));
        handlers.add(new GogglesInputHandler(actvt));
        return handlers;
    }

    @Override
    public List<SearchMode> getSearchModes(WordsActivity w) {
        // Offers exactly two search modes: headword lookup and full-text collocation search.
        List<SearchMode> result = new ArrayList<SearchMode>(2);
        result.add(SearchMode.HEADWORD);
        result.add(SearchMode.COLLOCATIONS_FTS);
        return result;
    }

    @Override
    public boolean isHistoryShown() {
        return false;
    }

    @Override
    public boolean isPrimaryDisplayed() {
        return false;
    }

    @Override
    public Condition getTranslationPanel(TranslationFragment tableFragment, WordItem item) {
        return new TranslationItemAction(this, item, tableFragment);
    }

    @Override
    public boolean isSplashSkipped() {
        return true;
    }

    @Override
    public boolean isHeaderShown() {
        return false;
    }

    @Override
    public boolean syncFlashcardDb(Dictionary dictionary, Context context, String zipUrl) {
        return false;
    }

    @Override
    public ActivityLaunchMode getActivityTransition(Screen type, Activity from, boolean primaryDisplayed, Class<?> to) {
        return Screen.SETTINGS == type
                ? ActivityLaunchMode.AS_CHILD_ACTIVITY
                : super.getActivityTransition(type, from, primaryDisplayed, to);
    }

    @Override
    public StringPair buildTranslationPair(WordItem word, WordItem translation, Boolean numerate) {
        String value = translation.getLabel();

        String lbl = "";
        String link = translation.getDetails();
        if (!TextUtils.isEmpty(link)) {
            lbl = " " + link;
        }

        return new StringPair(translation.getHeadword(), value + lbl);
    }

    @Override
    public int getStartIndex() {
        return 2;
    }

    @Override
    public WordItem findWordAt(Dictionary base, String query, int transformation, int position) {
        WordItem word;

        if (position < 0 || transformation < 0 || position >= base.getTotalWordCount(base.getCurrentEngineIndex())) {
            List<Integer> indexes = LaunchApplication.getInstance().getOrCreateSession().getEngine().getLists(JNIEngine.eWordListType.POPUP_ARTICLES);

            // The popup lookup depends on the engine having exactly one popup list, and anything
            // else is treated as a broken base.
            if (indexes.size() != 1) {
                throw new IllegalStateException("Collocations base must contains ONE list with popups");
            }

            // The current list selection is captured before switching to the popup list and
            // restored after the search, so the caller's list position is left as it was.
            ListSnapshot snapshot = ListSnapshot.of(base);

            base.setCurrentListIndex(indexes.get(0));
            word = base.findWordItem(query, -1, true);
            snapshot.restore();
        } else {
            word = super.findWordAt(base, query, transformation, position);
        }
        return word;
    }

    @Override
    public DrawerController createDrawerView(MainNavDrawerActivity owner, View mask) {
        return new LaunchDrawer(owner, mask);
    }

    @Override
    public BrandingHost createFooterView(Context ctx, Dictionary base) {
        return new FavouritesImporter(ctx, base);
    }

    @Override
    public boolean isLocked() {
        return loaderThread != null && loaderThread.isAlive();
    }

    @Override
    public String normalizeText(String text) {
        float textSize = DictionaryUtils.getDefaultScale();
        Map<String, String> stringMap = scaleFontSizes(textSize);
        for (String k : stringMap.keySet()) {
            text = text.replaceAll(k, stringMap.get(k));
        }

        return text;
    }

    /**
     * The running favourites loader, if any; onStop sets it and onClosed clears it.
     */
    private Thread loaderThread;

    @Override
    public void onStop(Context context) {
        if (!isVisibleOnStart() && !isLocked()) {
            Dictionary base = getCurrentDictionary();
            BrandingHost host = BrandSpecs.getInstance().createFooterView(context, base);
            host.refresh();
            loaderThread = new FavouritesLoader(this, host);
            loaderThread.start();
        }
    }

    @Override
    public void onClosed() {
        if (isLocked()) {
            loaderThread.interrupt();
            loaderThread = null;
        }
    }

    @Override
    public EnumSet<SettingsAction> getGaFlags() {
        EnumSet<SettingsAction> flags = EnumSet.of(SettingsAction.HIGHLIGHT);
        if (ProductAttribute.getAnalyticsAdjustments().contains(ProductAction.SHOW_SETTINGS)) {
            flags.add(SettingsAction.GA_ADJUSTMENT);
            flags.add(SettingsAction.PRIVACY_POLICY_AFTER_GA_ADJUSTMENT);
        }
        return flags;
    }

    @Override
    public FontInfo getFont(int mode, boolean bold, boolean italic, boolean ignore) {
        return mode == ViewMode.AUGEAN_FONT
                ? FontManager.findFontInfoWithFallback(FontFace.AUGEAN.familyName, bold, italic,
                ignore)
                : FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, bold,
                        italic, ignore);
    }

    @Override
    public List<ComponentType> getDefaultDrawerItems() {
        // The drawer's default content is a single word-form component.
        return Arrays.asList(ComponentType.WORDFORM);
    }

    @Override
    public int[] getSubstitutionIds() {
        return new int[]{0};
    }
}
