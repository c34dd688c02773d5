/*
 * Phrasebook branding whose behavior splits on one test, isDictionaryMode, which holds when
 * WordsFragmentPhrasebook.isNotChildActivity is false for the words screen. In that mode the
 * screen keeps the base result limit, search modes and fragment, and gets a word-list selector,
 * voice and pen input, and a menu cut down to favorites, direction and history. Otherwise results
 * cap at 1000, only wildcard search is offered, a catalog selector is used and there are no input
 * handlers. Launching a words screen from one in dictionary mode opens it as a child activity, and
 * themes come from an InsightColorStyle rebuilt whenever the current product changes.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.torvibex.dictionary.WordsFragmentDictionary;
import com.torvibex.dictionary.WordsFragmentPhrasebook;
import com.evrivo.core.CatalogSelector;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.ProductType;
import com.evrivo.core.SearchState;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.core.persistent.restore.ListRestorer;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.Theme;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.SupportUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.wrappers.engine.WordList;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Phrasebook branding whose words screen can also show a plain dictionary list.
 */
public final class WordsModeBranding extends BrandSpecs {

    /**
     * Product the cached theme list was built for; getThemeList compares it by reference.
     */
    private com.evrivo.deluxe.en.ru.catalog2.Dictionary2 cachedDictionary;

    /**
     * The same array instance goes to every caller of getSubstitutionIds, so callers must not
     * change it.
     */
    private static final int[] supportedModes = new int[]{0, -1};

    /**
     * Dictionary mode means WordsFragmentPhrasebook reports the activity as a child activity;
     * every mode-dependent override below uses this test.
     */
    private static boolean isDictionaryMode(WordsActivity activity) {
        return !WordsFragmentPhrasebook.isNotChildActivity(activity);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public boolean isSpellCheckOn() {
        return false;
    }

    @Override
    public boolean isCloudSync() {
        return true;
    }

    @Override
    public String getBreakLineTemplate() {
        return LaunchApplication.getCurrentProduct().localize("<br>");
    }

    @Override
    public SearchState createSearchConfig() {
        // The returned search state repeats the dictionary-mode test of this class.
        return new WordsModeCheck(this);
    }

    @Override
    public boolean isNotificationOn() {
        return false;
    }

    @Override
    public boolean isTranslationShown() {
        return false;
    }

    @Override
    public int[] getSubstitutionIds() {
        return supportedModes;
    }

    @Override
    public int getMaxResults(WordsActivity words, SearchMode mode) {
        // Only the phrasebook view gets the fixed cap of 1000; dictionary mode keeps the base
        // limit.
        return isDictionaryMode(words) ? super.getMaxResults(words, mode) : 1000;
    }

    @Override
    public boolean isCustomLayout() {
        return true;
    }

    @Override
    public ThemeSelector getThemeOverride() {
        return getThemeList();
    }

    @Override
    public boolean usesLargeText() {
        return true;
    }

    @Override
    public void applyActionBar(ActionBarActivity activity) {
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
        activity.getSupportActionBar().setSubtitle(null);
    }

    @Override
    public BrandingOptions createAnimator(View root) {
        // Width is 84% of the root view, and height is 70% in landscape or 60% otherwise, both
        // truncated; e.g. a 1080x1920 portrait root gives 907x1152.
        boolean landscape = root.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width = (int) (root.getWidth() * 0.84);
        double d = landscape ? 0.7 : 0.6;
        int height = (int) (root.getHeight() * d);
        return new BrandingOptions(false, width, height);
    }

    @Override
    public boolean isPhrasebookAccessible(ActionBarActivity activity, WordLookupController controller) {
        return false;
    }

    @Override
    public String formatUrl(Context context, String url) {
        // The context must be an Activity because it is cast for the check; the about text gets
        // the current product only on words or about screens and null elsewhere.
        Dictionary2 product = null;
        if (SupportUtils.isWordsOrAboutActivity((Activity) context)) {
            product = LaunchApplication.getCurrentProduct();
        }

        // Every ${report_subject} placeholder is replaced before the base formatting runs.
        return super.formatUrl(context, url.replaceAll("\\$\\{report_subject\\}", SupportUtils.getAboutText(context, product)));
    }

    @Override
    public boolean isHomeEnabled(ActionBarActivity activity) {
        // The logo is set on every activity; only words, translation and share screens also hide
        // the title and reuse the logo as icon.
        activity.getSupportActionBar().setLogo(getLogoDrawable(activity));

        if (activity instanceof WordsActivity || activity instanceof TranslationActivity || activity instanceof ShareActivity) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setIcon(getLogoDrawable(activity));
        } else {
            // Other screens get a transparent icon inset 6dp from the left, the same left inset
            // the logo uses.
            activity.getSupportActionBar().setIcon(new InsetDrawable(activity.getResources()
                    .getDrawable(R.drawable.transparent), (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics()), 0, 0, 0));
        }

        // Always reports the home control as enabled.
        return true;
    }

    @Override
    public boolean canGoBack(WordsActivity words) {
        // Back navigation is allowed only outside dictionary mode.
        return !isDictionaryMode(words);
    }

    @Override
    public String getFindDictionaryLabel() {
        return ResourceUtils.getString2(R.string.drawer_item_catalog);
    }

    @Override
    public Drawable getLogoDrawable(ActionBarActivity activity) {
        // A new InsetDrawable is built on every call, with 6dp converted to pixels as the left
        // inset; e.g. at density 2.0 that is 12px.
        return new InsetDrawable(activity.getResources().getDrawable(R.drawable.action_bar_logo), (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics()), 0, 0, 0);
    }

    @Override
    public boolean isLegacyMode() {
        return true;
    }

    @Override
    public boolean isPrimaryDisplayed() {
        return false;
    }

    @Override
    public String getSearchHint(Resources resources, SearchMode mode) {
        // The hint ignores both arguments and is read from the current list of the session's
        // current dictionary.
        WordList currentList = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary().getCurrentListInfo();
        String englishStart = currentList.getLocalizedText(currentList.getStartIndex(), 6);
        String start = currentList.getLocalizedText(currentList.getStartIndex(), 7);
        // Two localized texts at the list's start index are joined with " - " when they differ and
        // shown once when equal; e.g. "A" and "B" give "A - B", while "A" and "A" give "A".
        return !englishStart.equals(start) ? englishStart + " - " + start : englishStart;
    }

    @Override
    public String getDictionaryName(Dictionary dictionary, ActionBarActivity activity) {
        return dictionary.getCurrentListInfo().getLocalizedText(Language.getCurrentId(), 3);
    }

    @Override
    public String getSubtitle(Dictionary dictionary, ActionBarActivity activity, WordItem word) {
        return dictionary.getCurrentListInfo().getLocalizedText(Language.getCurrentId(), 7);
    }

    @Override
    public String getWordText(WordItem word) {
        // The headword and the word's offset are encoded together as a two-element path, so equal
        // headwords at different offsets give different texts.
        String[] path = new String[2];
        path[0] = word.getHeadword();
        path[1] = String.valueOf(word.getOffset());
        return WordListTable.encodePath(path);
    }

    @Override
    public void updatePhrasebookFlag(final WordLookupController controller) {
        super.updatePhrasebookFlag(controller);

        // Restoring from settings runs only after the base update has finished.
        ListRestorer.restoreFromSettings(controller);
    }

    @Override
    public WordListSelector createExtraPanel(ActionBarActivity activity, final DictionaryManager manager) {
        // The activity is cast to WordsActivity, so this must be called only for a words screen.
        return isDictionaryMode((WordsActivity) activity)
                ? new WordListSelector(manager)
                : new CatalogSelector(manager);
    }

    @Override
    public WordsFragment createWordsFragment(WordsActivity activity, Dictionary dictionary) {
        return isDictionaryMode(activity) ? new WordsFragmentDictionary() : super.createWordsFragment(activity, dictionary);
    }

    @Override
    public Collection<InputHandler> createWordsBehaviors(final WordsActivity activity, final WordLookupController controller, final LoadCallback callback) {
        //no input handlers outside dictionary mode
        List<InputHandler> behaviors;
        if (isDictionaryMode(activity)) {
            behaviors = new LinkedList<InputHandler>();
            // In dictionary mode the voice handler is added first, then the pen reader handler.
            behaviors.add(new VoiceInputHandler(activity, controller));
            behaviors.add(new PenReaderInputHandler(callback, activity, controller));
        } else {
            // The empty list is immutable, so callers must not add handlers to it.
            behaviors = Collections.emptyList();
        }

        return behaviors;
    }

    @Override
    public List<SearchMode> getSearchModes(WordsActivity activity) {
        // Outside dictionary mode only wildcard search is offered, in an immutable one-element
        // list.
        return isDictionaryMode(activity) ? super.getSearchModes(activity) : Collections.singletonList(SearchMode.WILDCARD);
    }

    @Override
    public ActivityLaunchMode getActivityTransition(Screen screen, Activity from, boolean forResult, Class<?> next) {
        // A words screen launched from a words screen in dictionary mode opens as a child, and
        // every other launch uses the base choice; the instanceof check keeps the cast from
        // failing for other source activities.
        return (WordsActivity.class.isAssignableFrom(next) && from instanceof WordsActivity && isDictionaryMode((WordsActivity) from))
                ? ActivityLaunchMode.AS_CHILD_ACTIVITY : super.getActivityTransition(screen, from, forResult, next);
    }

    @Override
    public boolean isWordValid(WordLookupController controller, WordItem word) {
        // The base check must pass first. A pinned word is then valid only if it is neither locked
        // nor viewed, and unpinned words need nothing more; e.g. a pinned, viewed word is
        // rejected.
        return super.isWordValid(controller, word) && (!word.isPinned() || (!word.isLocked() && !word.isViewed()));
    }

    @Override
    public boolean isWordHidden(WordItem word) {
        return true;
    }

    @Override
    public Boolean isPrimaryCheck() {
        return true;
    }

    @Override
    public ProductType getBrandMode(Dictionary2 product) {
        return ProductType.PHRASEBOOK;
    }

    @Override
    public void configureMenu(WordsActivity activity, Menu menu, WordLookupController controller, WordListSelector selector) {
        // The base menu setup runs first so the visibility set below overrides it.
        super.configureMenu(activity, menu, controller, selector);

        if (isDictionaryMode(activity)) {
            // In dictionary mode favorites, direction and history are forced visible and every
            // other item is hidden; outside that mode the base menu stays as is.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                switch (item.getItemId()) {
                    case R.id.favorites:
                    case R.id.direction:
                    case R.id.history:
                        item.setVisible(true);
                        break;
                    default:
                        item.setVisible(false);
                        break;
                }
            }
        }
    }

    @Override
    public int getImageSize(Context context, WordItem item, BitmapFactory.Options options) {

        // An image whose decoded height is exactly 16 gets size 0; any other uses the base size.
        return (options.outHeight == 16) ? 0 : super.getImageSize(context, item, options);
    }

    @Override
    ThemeSelector getThemeList() {
        // The list is rebuilt when missing or when the current product is no longer the one it was
        // built for, then locked; it holds only the default white theme.
        if (themeList == null || LaunchApplication.getCurrentProduct() != cachedDictionary) {
            cachedDictionary = LaunchApplication.getCurrentProduct();
            themeList = new InsightColorStyle(this, new Theme("default", R.string.item_standart, R.color.color_theme_white));

            themeList.lock();
        }

        return themeList;
    }

}
