/*
 * Supplies this branding's behaviour through BrandSpecs overrides: word fragments, input handlers,
 * texts, fonts, action bar styling, accent CSS and search filtering. Many answers depend on the
 * current product from LaunchApplication, read on each call, so the same instance changes
 * behaviour when the product changes. Several results are cached in fields after the first call:
 * the preview style sheet, the accent label map, the font provider and the theme list, the last
 * being rebuilt whenever the current product object changes. DudenTextFilter, DudenWordMatcher and
 * DudenActionBarStyle receive this instance; DudenFontStyles is created here too.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.TranslationMorphoActivity;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.evrivo.branding.wordsfragments.WordsFragmentDudenRulesGrammar;
import com.evrivo.branding.wordsfragments.WordsFragmentDudenVerbsGrammar;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ProductType;
import com.evrivo.core.TextTransformer;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TextKey;
import com.evrivo.deluxe.en.ru.Theme;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.CharacterRule;
import com.evrivo.wrappers.download.WordMatcher;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Branding for the Duden products.
 */
public final class DudenBranding extends BrandSpecs {

    /**
     * Returns a copy of the given calendar moved back by one day.
     */
    private static Calendar previousDay(Calendar freeUntilCal) {
        // Cloning leaves the caller's calendar unchanged; add with -1 rolls month and year as
        // needed, so day 1 of a month yields the last day of the previous month.
        final Calendar ineligibilityCal = (Calendar) freeUntilCal.clone();
        ineligibilityCal.add(Calendar.DATE, -1);
        return ineligibilityCal;
    }

    /**
     * Package-private because DudenFontStyles.applyTo also reads it; a null current product counts
     * as not this edition, and the product is fetched twice per call.
     */
    static boolean isSpecialEdition() {
        return LaunchApplication.getCurrentProduct() != null && "12745".equals(LaunchApplication.getCurrentProduct().code);
    }

    /**
     * Drives most edition switches below: the morpho action bar logo, word swapping, list icons,
     * default visibility, refresh and the primary check; a null product gives false.
     */
    private static boolean isMorphomagicsEdition() {
        return LaunchApplication.getCurrentProduct() != null && "9105".equals(LaunchApplication.getCurrentProduct().code);
    }

    /** Free products start at the first item of the current index. */
    @Override
    public Integer getPriority(final WordLookupController wordLookupController, final Dictionary2 product) {
        // Paid products fall back to the superclass priority; a free one takes element 0 of the
        // engine's dictionary lists cast to Integer, so that list must be non-empty and hold an
        // Integer first.
        return product.free ? (Integer) wordLookupController.getEngine().getDictionaryLists().get(0) : super.getPriority(wordLookupController, product);
    }

    @Override
    public WordsFragment createWordsFragment(WordsActivity activity, Dictionary section) {
        WordsFragment result;
        // A null current product is mapped to the empty string because switching on a null String
        // throws NullPointerException; the empty string and any code other than the two listed get
        // the superclass fragment.
        switch (LaunchApplication.getCurrentProduct() == null ? "" : LaunchApplication.getCurrentProduct().code) {
            case "12661":
                result = new WordsFragmentDudenRulesGrammar();
                break;
            case "12663":
                result = new WordsFragmentDudenVerbsGrammar();
                break;
            default:
                result = super.createWordsFragment(activity, section);
                break;
        }
        return result;
    }

    /** Shows the search mode description while the search text is empty. */
    @Override
    public CharSequence getNoMatchText(WordsActivity activity, SearchMode searchMode, String searchText) {
        CharSequence result;
        // TextUtils.isEmpty is true for null as well as an empty string, so both show the mode
        // description; any other text, even whitespace, gets the no_search_results string.
        if (TextUtils.isEmpty(searchText)) {
            result = searchMode.getDescription();
        } else {
            result = ResourceUtils.getStringValue("no_search_results");
        }
        return result;
    }

    /**
     * Builds the font size preview page once; every "$fs" in it is replaced with the given font scale.
     */
    @Override
    public String getStyleSheet(String callbackName, int fontScale) {
        Resources resources = LaunchApplication.getAppResources();
        // The page is built only on the first call, so the callbackName passed then stays in the
        // onresize script for all later calls, and the base text size and resource strings are
        // read once.
        if (styleSheetCache == null) {
            styleSheetCache =
                    "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>"
                            + "html{-webkit-text-size-adjust:none;}"
                            + "body,div{margin:0;padding:0;offset:0;outline:0;}"
                            + "body{font-size:" + getBaseTextSize() + "px;}"
                            + FontProvider.resolveFileName(TextKey.ARTICLE_SETTING_PREVIEW)
                            + FontProvider.getString(TextKey.ARTICLE_SETTING_PREVIEW)
                            + "</style>" +
                            "<script>window.onresize = function(e) { "
                            + callbackName + ".onresize(document.getElementById('c').scrollHeight); };"
                            + "window.onload = window.onresize;</script></head><body>"
                            + "<div id='c'>"
                            + "<h1 style='font-size:$fs%;color:" + resources.getString(R.string.colorH) + ";'>"
                            + resources.getString(R.string.settings_example_header)
                            + "</h1>"
                            + "<div style='font-size:$fs%;color:" + resources.getString(R.string.colorP) + ";'>"
                            + resources.getString(R.string.settings_example_text)
                            + "</div>"
                            + "</div>"
                            + "</body></html>";
        }
        // Only the $fs placeholders vary per call; the dollar is escaped because it is a regex
        // metacharacter, and the replacement is a plain integer. Example: fontScale 120 turns both
        // font-size:$fs% into font-size:120%.
        return styleSheetCache.replaceAll("\\$fs", String.valueOf(fontScale));
    }

    @Override
    public Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController wordLookupController, LoadCallback loadCallback) {
        Collection<InputHandler> result;
        // Only a DICTIONARY session keeps the superclass handlers; every other session type gets
        // exactly voice and pen input, in that order.
        if (LaunchApplication.getInstance().getOrCreateSession().getSession() == ProductType.DICTIONARY) {
            result = super.createWordsBehaviors(activity, wordLookupController, loadCallback);
        } else {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove handlers
            // from it.
            result = Arrays.asList(new InputHandler[] {
                    new VoiceInputHandler(activity, wordLookupController),
                    new PenReaderInputHandler(loadCallback, activity, wordLookupController)
            });
        }

        return result;
    }

    @Override
    public void showConfirm(ActionBarActivity activity, String confirmMessage, Runnable runnable) {
        // Both button labels are string resources looked up by name; the runnable is passed right
        // after the fortfahren label and null right after the abbrechen label.
        Dialogs.showConfigurableDialog(activity, null, confirmMessage, false, ResourceUtils.getStringValue("fortfahren"), runnable, ResourceUtils.getStringValue("abbrechen"), null);
    }

    @Override
    public void onMorphoCreate(TranslationMorphoActivity activity) {
        // Only this edition replaces the title with a right-aligned logo image that fills the bar
        // height; all others keep the superclass setup.
        if (isMorphomagicsEdition()) {
            ActionBar actionBar = activity.getSupportActionBar();
            ImageView morphoLogo = new ImageView(activity);
            morphoLogo.setImageResource(ResourceUtils.getDrawableId("logo_duden_morphomagics"));
            actionBar.setCustomView(morphoLogo, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            actionBar.setDisplayShowTitleEnabled(false);
            // A view given to setCustomView is not displayed until custom display is enabled, so
            // this flag is needed for the logo to appear.
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            super.onMorphoCreate(activity);
        }
    }

    @Override
    public String[] getFreeUntilLines(Resources res, Calendar freeUntilCal) {
        // Uses the day before freeUntilCal. Calendar.MONTH is zero-based and indexes R.array.month
        // directly, so month 0 picks its first entry and the array needs twelve entries.
        Calendar ineligibilityCal = previousDay(freeUntilCal);
        final String[] freeUntilLines = new String[] {
                res.getString(R.string.free_until, ineligibilityCal.get(Calendar.DAY_OF_MONTH), res.getStringArray(R.array.month)[ineligibilityCal.get(Calendar.MONTH)])
        };
        return freeUntilLines;
    }

    @Override
    public int getLayoutWidth() {
        return 105;
    }

    @Override
    public int getIconSize() {
        return 20;
    }

    @Override
    protected Spannable styledSentence(Context context, CharSequence wordText, String bodyText) {
        // Hands appendStyledSuffix the platform line separator and two spans, the
        // part_of_speech_in_list color and italic.
        Spannable sb = appendStyledSuffix(wordText,
                bodyText,
                System.getProperty("line.separator"),
                new ForegroundColorSpan(context.getResources().getColor(R.color.part_of_speech_in_list)),
                new StyleSpan(Typeface.ITALIC));
        return sb;
    }

    @Override
    public String getFreeUntilSpecLines(Resources res, Calendar freeUntilCal) {
        Calendar ineligibilityCal = previousDay(freeUntilCal);

        // Unlike getFreeUntilLines, the month is passed as a number, so one is added: zero-based
        // month 0 is formatted as 1, alongside the day and year.
        String freeUntil = res.getString(R.string.free_until_spec,
                ineligibilityCal.get(Calendar.DAY_OF_MONTH),
                ineligibilityCal.get(Calendar.MONTH) + 1,
                ineligibilityCal.get(Calendar.YEAR));
        return freeUntil;
    }

    @Override
    public void onWordSelected(WordItem wordItem) {
        // Shows the subhead as the word and the headword as the subtitle.
        if (isMorphomagicsEdition() || (LaunchApplication.getCurrentProduct() != null && "8164".equals(LaunchApplication.getCurrentProduct().code))) {
            String headText = wordItem.getHeadword();
            String subHeadText = wordItem.getSubtitle2();
            // Applies only to the morpho edition and product code 8164; the swap needs both texts,
            // otherwise the item is left as is. The item is changed in place, so later readers see
            // the swapped values.
            if (headText != null && subHeadText != null) {
                wordItem.withWord(subHeadText);
                wordItem.setSubtitle(headText);
            }
        }
    }

    @Override
    protected void bindMorphoIcon(ListItemHolder listItemHolder) {
        // Both icons are hidden first, so every edition starts with no icon and only the one
        // chosen below is shown again.
        listItemHolder.iconLeft.setVisibility(View.GONE);
        listItemHolder.iconTop.setVisibility(View.GONE);
        if (isMorphomagicsEdition()) {
            // Portrait on a tablet that is not large uses the top slot; phones, large tablets and
            // landscape use the left slot.
            ImageView imageView = ((LayoutUtils.isTablet() && !LayoutUtils.isLargeTablet() && !ResourceUtils.isLandscape()) ? listItemHolder.iconTop : listItemHolder.iconLeft);
            imageView.setImageDrawable(LaunchApplication.getAppResources().getDrawable(ResourceUtils.getDrawableId("logo_duden_morphomagics")));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isHomeEnabled(ActionBarActivity activity) {
        // The logo is set for every activity, and the method always returns true.
        activity.getSupportActionBar().setLogo(getLogoDrawable(activity));
        // Words, translation and share screens also show the logo as the icon and hide the title.
        if ((activity instanceof WordsActivity) || (activity instanceof TranslationActivity) || (activity instanceof ShareActivity)) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setIcon(getLogoDrawable(activity));
        } else {
            // Transparent inset icon next to the logo.
            activity.getSupportActionBar().setIcon(new InsetDrawable(activity.getResources().getDrawable(R.drawable.transparent), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics()), 0, 0, 0));
        }
        return true;
    }

    @Override
    public String getHighlightHex() {
        return "#ffd008";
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
    public boolean isBlockListShown() {
        return false;
    }

    @Override
    public boolean isPrefetchOn() {
		return false;
    }

    @Override
    public Drawable getLogoDrawable(ActionBarActivity activity) {
        // A new drawable with a 6 dp left inset is built on each call; applyDimension multiplies
        // by display density, so density 2.0 gives 12 px and 1.5 gives 9, the cast dropping any
        // fraction.
        return new InsetDrawable(activity.getResources().getDrawable(R.drawable.action_bar_logo), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics()), 0, 0, 0);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public int getDefaultLineSpacing() {
        return 23;
    }

    /**
     * Combining accents are rendered as positioned glyphs in CSS, with separate rules for lower and upper case.
     */
    @Override
    public HashMap<Character, CharacterRule> getAccentReplacements() {
        // A new map is built on every call. Each entry pairs a lower-case and an upper-case rule,
        // each a CSS class name with its :after rule drawing a substitute glyph, absolutely
        // positioned.
        HashMap<Character, CharacterRule> rv = new HashMap<>();
        // For this key the two rules differ only in class name.
        rv.put('\u035c', new CharacterRule(new Pair<>(
                "accent_035C_replace_lc",
                ".accent_035C_replace_lc:after {" +
                        "content:')';" +
                        "position:absolute;" +
                        "text-indent:0;" +
                        "left:0;" +
                        "right:0;" +
                        "bottom:0;" +
                        "text-align:left;" +
                        "-webkit-transform:rotate(90deg) translate(165%, -19%) scale(.55,.87);" +
                        "}"),

                new Pair<>(
                "accent_035C_replace_uc",
                ".accent_035C_replace_uc:after {" +
                        "content:')';" +
                        "position:absolute;" +
                        "text-indent:0;" +
                        "left:0;" +
                        "right:0;" +
                        "bottom:0;" +
                        "text-align:left;" +
                        "-webkit-transform:rotate(90deg) translate(165%, -19%) scale(.55,.87);" +
                        "}"
        )));

        // The bottom offset depends on the running SDK: exactly KitKat gets -48%, every other
        // level -57%, decided when the map is built.
        rv.put('\u0323', new CharacterRule(new Pair<>(
                "accent_0323_replace_lc", ".accent_0323_replace_lc:after {" +
                "content:'\u00b7';" +
                "position:absolute;" +
                "text-indent:0;" +
                "left:0;" +
                "right:0;" +
                "bottom:-" + (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? "48" : "57") + "%;" +
                "text-align:center;" +
                "}"),

                new Pair<>(
                "accent_0323_replace_uc", ".accent_0323_replace_uc:after {" +
                "content:'\u00b7';" +
                "position:absolute;" +
                "text-indent:0;" +
                "left:0;" +
                "right:0;" +
                "bottom:-" + (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? "48" : "57") + "%;" +
                "text-align:center;" +
                "}"
        )));

        // Here the cases differ: the upper-case glyph sits higher, top -62% against -50% for lower
        // case.
        rv.put('\u0303', new CharacterRule(new Pair<>(
                "accent_0303_replace_lc", ".accent_0303_replace_lc:after {"
                + "content:'~';"
                + "position:absolute;"
                + "text-indent:0;"
                + "left:0;"
                + "right:0;"
                + "top:-50%;"
                + "text-align:center;"
                + "-webkit-transform:scale(.65,.9);"
                + "}"),

                new Pair<>(
                "accent_0303_replace_uc", ".accent_0303_replace_uc:after {"
                + "content:'~';"
                + "position:absolute;"
                + "text-indent:0;"
                + "left:0;"
                + "right:0;"
                + "top:-62%;"
                + "text-align:center;"
                + "-webkit-transform:scale(.65,.9);"
                + "}"
        )));

        // Same KitKat switch as above, -38% on KitKat and -32% elsewhere; left -15% shifts the
        // glyph left in both cases.
        rv.put('\u032f', new CharacterRule(new Pair<>(
                "accent_032F_replace_lc", ".accent_032F_replace_lc:after {"
                // breve, flipped vertically
                + "content:'\u02d8';"
                + "position:absolute;"
                + "text-indent:0;"
                + "left:-15%;"
                + "right:0;"
                + "bottom:-" + (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? "38" : "32") + "%;"
                + "text-align:center;"
                + "-webkit-transform:rotateX(180deg);"
                + "}"),

                new Pair<>(
                "accent_032F_replace_uc", ".accent_032F_replace_uc:after {"
                // breve, flipped vertically
                + "content:'\u02d8';"
                + "position:absolute;"
                + "text-indent:0;"
                + "left:-15%;"
                + "right:0;"
                + "bottom:-" + (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? "38" : "32") + "%;"
                + "text-align:center;"
                + "-webkit-transform:rotateX(180deg);"
                + "}"
        )));

        // Upper case again sits higher, top -32% against -20% for lower case.
        rv.put('\u0306', new CharacterRule(new Pair<>(
                "accent_0306_replace_lc", ".accent_0306_replace_lc:after {"
                + "content:'\u02d8';"
                + "position:absolute;"
                + "text-indent:0;"
                + "left:-10%;"
                + "right:0;"
                + "top:-20%;"
                + "text-align:center;"
                + "}"),

                new Pair<>(
                "accent_0306_replace_uc", ".accent_0306_replace_uc:after {"
                + "content:'\u02d8';"
                + "position:absolute;"
                + "text-indent:0;"
                + "left:-10%;"
                + "right:0;"
                + "top:-32%;"
                + "text-align:center;"
                + "}"
        )));

        // Both cases share a bottom of -20%; only the class names differ.
        rv.put('\u0329', new CharacterRule(new Pair<>(
                "accent_0329_replace_lc", ".accent_0329_replace_lc:after {" +
                "content:'\u02cc';" +
                "position:absolute;" +
                "text-indent:0;" +
                "left:0;" +
                "right:0;" +
                "bottom:-20%;" +
                "text-align:center;" +
                "}"),

                new Pair<>(
                "accent_0329_replace_uc", ".accent_0329_replace_uc:after {" +
                "content:'\u02cc';" +
                "position:absolute;" +
                "text-indent:0;" +
                "left:0;" +
                "right:0;" +
                "bottom:-20%;" +
                "text-align:center;" +
                "}"
        )));

        return rv;
    }

    @Override
    public TextTransformer getSearchEngine() {
        // Above API level M no transformer is returned, so callers get the filter only on M and
        // earlier.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ? null : new DudenTextFilter(this);
    }

    @Override
    public boolean isSpellCheckOn() {
        return false;
    }

    @Override
    public boolean isRemoteOnly() {
        return true;
    }

    @Override
    public boolean isHintOn() {
        return false;
    }

    /**
     * Figure dash, word joiner, thin space and hair space, each wrapped in a span with the default font.
     */
    private HashMap<Character, String> charReplacements;
    @Override
    public Map getAccentLabels() {
        // Built once per instance, so FontProvider.defaultFont.name is read only on that first
        // call. Each value keeps the character itself inside a span, changing only its font.
        if (charReplacements == null) {
            charReplacements = new HashMap<>();

            char[] chars = new char[] {
                    0x2012,
                    0x2060,
                    0x2009,
                    0x200a};
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // Concatenating a char appends the character itself, not its numeric code.
                charReplacements.put(c, "<span style='font-family:" + FontProvider.defaultFont.name + ";'>" + c + "</span>");
            }
        }
        return charReplacements;
    }

    @Override
    public boolean isWordListOpen(com.evrivo.core.DictionaryManager manager) {
        return true;
    }

    @Override
    public WordMatcher getCustomDownloader() {
        // A new matcher on each call, holding this branding.
        return new DudenWordMatcher(this);
    }

    /**
     * Visible by default for every product except the morpho edition.
     */
    @Override public boolean isVisibleByDefault() { return ! isMorphomagicsEdition(); }

    @Override
    public boolean isRefreshable() { return isMorphomagicsEdition(); }

    @Override
    public Boolean isPrimaryCheck() {
        // Boxed Boolean, true for either of the two editions checked by product code.
        return isMorphomagicsEdition() || isSpecialEdition();
    }

    private FontProvider fontStyles;

    @Override
    public FontProvider getFlashcardConfig() {
        // One DudenFontStyles per branding instance, created on first use; the byte argument only
        // selects the package-private constructor.
        if (fontStyles == null) {
            fontStyles = new DudenFontStyles((byte) 0);
        }
        return fontStyles;
    }

    /**
     * The product the cached theme list was built for; compared by reference in getThemeList.
     */
    private Dictionary2 themeProduct;
    @Override
    public ThemeSelector getThemeOverride() {
        // Delegates to getThemeList, so the override also follows product changes.
        return getThemeList();
    }

    @Override
    public ProductType getBrandMode(final Dictionary2 product) {
        // Free products always get GRAMMATIK mode; others use the superclass.
        return product.free ? ProductType.GRAMMATIK : super.getBrandMode(product);
    }
    /** Rebuilds the theme list when the current product changes; the action bar color depends on the product. */
    @Override
    ThemeSelector getThemeList() {
        final ThemeSelector rv;
        // Rebuilds on first use or when the current product is a different object, compared with
        // != rather than equals; a null product after a non-null one also triggers a rebuild.
        if (this.themeList == null || (LaunchApplication.getCurrentProduct() != themeProduct)) {
            themeProduct = LaunchApplication.getCurrentProduct();
            final int titleRes;
            // No product uses the default action bar color; otherwise a color resource is looked
            // up by name, the prefix plus frei for free products or the product code, e.g. code
            // 12661 appends 12661 to the prefix.
            if (themeProduct == null) {
                @ColorRes final int color = R.color.action_bar_background;
                titleRes = color;
            } else {
                @ColorRes final int color =  ResourceUtils.getColorId("duden_ab_" + (themeProduct.free ? "frei" : themeProduct.code));
                titleRes = color;
            }
            // The list holds a single default theme; the chosen color goes to DudenActionBarStyle,
            // which reports it for any theme.
            this.themeList = new DudenActionBarStyle(this, new Theme[] {
                    new Theme("default", R.string.item_standart, R.color.color_theme_white)
            }, titleRes);

            // lock() is called on each freshly built list before it is cached and returned.
            this.themeList.lock();
            rv = this.themeList;
        } else {
            rv = this.themeList;
        }
        return rv;
    }

    @Override
    public boolean isDebugBuild() { return true; }

}
