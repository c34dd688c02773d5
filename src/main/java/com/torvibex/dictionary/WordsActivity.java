/*
 * Shows the word list, and on some layouts the translation pane, for a dictionary product chosen
 * by launch extras or by the brand's active product. onCreate either finishes at once or loads the
 * product and then shows a splash, passing WordsActivityCallback to splashController, or runs that
 * callback directly. initContent writes the launch extras into Settings2 and hierarchyPath, strips
 * them from the intent, obtains the engine and session, builds the drawer layout and swaps in a
 * fresh words fragment. Activity results that arrive while the splash is visible wait in
 * pendingResults and are delivered in arrival order once the content exists.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.ProductInfo;
import com.torvibex.ProductLoader;
import com.evrivo.branding.ActivityLaunchMode;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingModes;
import com.evrivo.branding.SearchTypes;
import com.evrivo.branding.favourites.ImportFavouritesDialog;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EngineState;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.ItemSyncTask;
import com.evrivo.deluxe.en.ru.Screen;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.CleanupTask;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DrawerHost;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.MessageDialog;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.ProductFragment;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Transformer;
import com.evrivo.deluxe.en.ru.WissenwertesActivity;
import com.evrivo.deluxe.en.ru.WissenwertesBlock;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ViewUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.widget.ImageViewDrawNotify;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WordsActivity extends ChildDrawerActivity implements DrawerHost {

    /**
     * Holds the last id passed to setContentView: the layout resource id for the int overload, or
     * the view's own id for the View overload. It stays null until the first call, and
     * isSplashShowing compares it with the splash layout.
     */
    private Integer contentLayoutId = null;

    /**
     * Child indices used to select a path inside the current dictionary. It stays null until
     * restoreHierarchyPath runs, which always builds a list, possibly empty. onSaveInstanceState
     * writes it back out.
     */
    private List<Integer> hierarchyPath = null;
    WordsFragment wordsFragment;
    public TranslationFragment translationFragment;
    /**
     * Built with this activity at construction; onCreate starts it with the splash image view and
     * the callback that continues startup.
     */
    private AccountCheckController splashController = new AccountCheckController(this);

    /**
     * Set by initContent only after the engine is ready, so it is null before then and whenever
     * initContent returns early.
     */
    public WordListSelector session;
    public WordLookupController engine;

    /**
     * FIFO queue of results received while the splash layout is showing.
     */
    private List<ActivityResult> pendingResults = new LinkedList<ActivityResult>();

    /**
     * Delivers the head before removing it, so results go out in arrival order.
     * deliverActivityResult dereferences wordsFragment, which is why initContent calls this only
     * after creating the fragment.
     */
    final void flushPendingResults() {
        while (pendingResults.size() > 0) {
            deliverActivityResult(pendingResults.get(0));
            pendingResults.remove(0);
        }
    }

    /**
     * Launches without a hierarchy path and with pendingCode -1, so the bundle gets no
     * "launch_state_idx" key.
     */
    public static Bundle createLaunchBundle(Dictionary2 product, int listIndex, @Nullable String pendingWord) {
        return createLaunchBundle(product, listIndex, null, -1, pendingWord);
    }

    public static Bundle createLaunchBundle(Dictionary2 product,
                                            int listIndex,
                                            List<Integer> hierarchyPath,
                                            int pendingCode,
                                            @Nullable String pendingWord) {

        // Each optional key is written only when its value is usable: listIndex >= 0, pendingCode
        // >= 0, pendingWord non-null, and a non-empty path. For example, (p, 2, [0, 3], -1, null)
        // yields the product code, dir 2, path int[]{0, 3} and force, with no idx or word keys.
        Bundle launchBundle = new Bundle();
        launchBundle.putString("launch_state_product", product.code);
        if (listIndex >= 0) {
            launchBundle.putInt("launch_state_dir", listIndex);
        }

        // hierarchy path
        putHierarchyPath(launchBundle, hierarchyPath);

        // pending word
        if (pendingCode >= 0) {
            launchBundle.putInt("launch_state_idx", pendingCode);
        }
        if (pendingWord != null) {
            launchBundle.putString("launch_state_word", pendingWord);
        }

        // Always set. onCreate and initContent treat "force" as a direct launch that skips the
        // splash and ScreenNavigator's launch handling.
        launchBundle.putBoolean("force", true);
        return launchBundle;
    }

    /**
     * Does nothing without a product code extra. The code is matched by a linear search of the
     * catalog, and an unknown code applies none of the extras.
     */
    private void handleLaunchIntent(Intent launchIntent) {
        if (launchIntent.hasExtra("launch_state_product")) {
            List<Dictionary2> dictionaries = ProductCatalog.getInstance().getProductList();

            String productCode = launchIntent.getStringExtra("launch_state_product");
            Dictionary2 product = null;

            for (Dictionary2 dict2 : dictionaries) {
                if (productCode.equals(dict2.code)) {
                    product = dict2;
                    break;
                }
            }

            if (product != null) {
                // The product is reloaded unless the intent says not to reopen the engine and this
                // product is already the current one.
                if ((launchIntent == null || !launchIntent.hasExtra("dont_reopen_engine")) || product != LaunchApplication.getCurrentProduct()) {
                    ProductLoader.load(product, false);
                }
                // Settings are loaded before the extras override them and saved at the end, so the
                // overrides persist.
                Settings2.loadSettings(this);

                //direction
                if (launchIntent.hasExtra("launch_state_dir")) {
                    Settings2.setActiveListIndex(launchIntent.getIntExtra("launch_state_dir", 0));
                }

                //pending word
                if (launchIntent.hasExtra("launch_state_idx")) {
                    Settings2.setPendingCode(
                            launchIntent.getExtras().containsKey("launch_state_idx")
                                    ? Integer.valueOf(launchIntent.getExtras().getInt("launch_state_idx", -1))
                                    : null
                    );
                }
                if (launchIntent.hasExtra("launch_state_word")) {
                    Settings2.setListName(this, launchIntent.getExtras().getString("launch_state_word"));
                }
                // Falls back to headword search when no list state was stored.
                if (Settings2.getListState(this) == null) {
                    Settings2.setListState(this, SearchMode.HEADWORD);
                }
                Settings2.saveSettings(this);

                ScreenNavigator.saveLastState(Screen.MY_DICTIONARIES_PRODUCT, product.code);

                PendingAction action = PendingAction.readPendingAction(launchIntent.getExtras());
                ArticleLink link = ArticleLink.fromBundle(launchIntent.getExtras());

                // Only an OPEN_PATH action that comes with a readable article link is kept as
                // pending; any other action from the extras is dropped.
                if (action != null && action.equals(PendingAction.OPEN_PATH) && link != null) {
                    PendingAction.setPending(action, link);
                }
            }
        }
    }

    /**
     * A missing key or a null array gives an empty list rather than null. For example, int[]{1, 4}
     * becomes [1, 4].
     */
    private void restoreHierarchyPath(Bundle savedInstanceState) {
        int[] pathSaved = null;
        int pathSize = 0;
        if (savedInstanceState.containsKey("launch_state_hierarchy_path")) {
            pathSaved = savedInstanceState.getIntArray("launch_state_hierarchy_path");

            if (pathSaved != null) {
                pathSize = pathSaved.length;
            }
        }

        hierarchyPath = new ArrayList<Integer>(pathSize);

        for (int i = 0; i < pathSize; i++) {
            hierarchyPath.add(pathSaved[i]);
        }
    }

    /**
     * A null or empty path writes no key, and restoreHierarchyPath then yields an empty list. Each
     * element is unboxed, so the list must not contain null.
     */
    private static void putHierarchyPath(Bundle inBundle, List<Integer> outPath) {
        if (outPath != null) {
            final int pathSize = outPath.size();
            if (pathSize > 0) {
                final int[] hierarchyPathArr = new int[pathSize];
                for (int i = 0; i < pathSize; i++) {
                    hierarchyPathArr[i] = outPath.get(i);
                }
                inBundle.putIntArray("launch_state_hierarchy_path", hierarchyPathArr);
            }
        }
    }

    /**
     * The words fragment gets the first chance. The result is forwarded to the translation side
     * only when that fragment declines it and a translation fragment exists.
     */
    private void deliverActivityResult(ActivityResult result) {
        if(!wordsFragment.handleActivityResult(this, result.requestCode, result.resultCode, result.data)) {
            if (translationFragment != null)
                TranslationFragment.forwardActivityResult(this, result.requestCode, result.resultCode, result.data);
        }
    }

    // Builds the word list screen from the launch data; returns false when another screen takes over instead.
    static boolean initContent(WordsActivity activity, Bundle savedInstanceState, Boolean openCatalog) {
        Intent intent = activity.getIntent();
        LaunchApplication.getInstance().getTracker().setReferrer(intent.getData());
        // Copies the extras before the keys are stripped below, so the hierarchy path and the
        // catalog relaunch still see the original values.
        Bundle extras;
        if (intent.getExtras() == null) {
            extras = null;
        } else {
            extras = new Bundle(intent.getExtras());
        }
        // Saved state takes priority over launch extras. With neither, hierarchyPath stays null.
        if (savedInstanceState == null) {
            if (extras != null) {
                activity.restoreHierarchyPath(extras);
            }
        } else {
            activity.restoreHierarchyPath(savedInstanceState);
        }
        activity.handleLaunchIntent(intent);
        // Consumed launch keys are removed so a later pass over the same intent does not apply
        // them again; "force" is deliberately left in place for the check below.
        intent.removeExtra("launch_state_product");
        intent.removeExtra("launch_state_dir");
        intent.removeExtra("launch_state_hierarchy_path");
        intent.removeExtra("launch_state_idx");
        intent.removeExtra("launch_state_word");
        intent.removeExtra("KEY_BUNDLE_PENDING");
        intent.removeExtra("KEY_BUNDLE_URI_LINK");

        // Only a fresh, non-forced start lets ScreenNavigator take over. If it does not handle the
        // launch, no content is built.
        if (savedInstanceState == null && !intent.hasExtra("force") && !ScreenNavigator.handleLaunchIntent(activity)) {
            return false;
        }
        if (LaunchApplication.getCurrentProduct() == null) {
            ScreenNavigator.openStartScreen(activity);
            return false;
        }

        ItemSyncTask.startImportIfNeeded(activity.getApplicationContext());
        activity.engine = ((LaunchApplication) activity.getApplication()).obtainEngine(activity);
        // Initializes the engine synchronously if it is not ready. If that fails, the user is sent
        // to the product screen instead.
        if (!activity.engine.isReady() && activity.engine.initEngine(false) != EngineState.READY) {
            ScreenNavigator.postOrRun(null, activity, Screen.MY_DICTIONARIES_PRODUCT, null);
            return false;
        }

        activity.session = WordListSelector.create(activity, activity.engine.getEngine());
        if (activity.session.currentDictionary() != null) {
            // The current dictionary's path is reset to the restored hierarchy path before any
            // fragment reads it.
            activity.applyHierarchyToDictionary(activity.session.currentDictionary());
        }
        Context applicationContext = LaunchApplication.getInstance().getApplicationContext();
        BrandSpecs.getInstance().onInit(applicationContext);

        // Relaunches this activity from the drawer, carrying the copied extras plus "force", and
        // returns before any layout is built here.
        if (openCatalog != null && openCatalog) {
            Intent catalogIntent = new Intent(activity, WordsActivity.class);
            if (extras != null) {
                catalogIntent.putExtras(extras);
            }
            ScreenNavigator.startFromDrawer(activity, catalogIntent.putExtra("force", true));
            return false;
        }

        // Theme MODE_ONE uses the single-drawer shell and every other theme uses the left/right
        // drawer shell; the brand's words layout is then attached inside content_frame.
        View view = activity.getLayoutInflater()
                .inflate(BrandSpecs.getInstance().getThemeId() == BrandingModes.MODE_ONE
                        ? R.layout.mdrawer_layout : R.layout.lr_drawers_layout, null);
        activity.getLayoutInflater()
                .inflate(BrandSpecs.getInstance().getWordsLayoutId(activity.session.currentDictionary()),
                        (ViewGroup) view.findViewById(R.id.content_frame), true);
        // Theme and action bar are set up before setContentView. The View overload records the
        // root's id, so isSplashShowing turns false from here on.
        BrandSpecs.getInstance().applyTheme(activity);
        activity.setupActionBar();
        activity.getSupportActionBar().show();
        activity.setContentView(view);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        activity.wordsFragment = (WordsFragment) fragmentManager.findFragmentById(R.id.words_fragment_in);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any words fragment the FragmentManager restored is removed in the same transaction that
        // adds the new brand-created one, so the container ends up with exactly one.
        if (activity.wordsFragment != null) {
            transaction.remove(activity.wordsFragment);
        }
        activity.wordsFragment = BrandSpecs.getInstance().createWordsFragment(activity, activity.session.currentDictionary());
        transaction.add(R.id.words_fragment_in, activity.wordsFragment, "wordsFragment");
        transaction.commitAllowingStateLoss();
        // Null when the inflated layout holds no translation fragment. Every user of this field
        // checks for that.
        activity.translationFragment = (TranslationFragment) fragmentManager.findFragmentById(R.id.translation_fragment);

        activity.onDrawerToggled(view);
        if (!BrandSpecs.getInstance().isHomeEnabled((ActionBarActivity) activity)) {
            activity.getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
        }
        // wordsFragment now exists, so results queued during the splash can be delivered.
        activity.flushPendingResults();
        // The message is the second element of the consumed pending pair; the dialog has no title.
        if (PendingAction.isPending(PendingAction.SHOW_DIALOG)) {
            MessageDialog.show((FragmentActivity) activity, (String) null,
                    (String) PendingAction.consumePending().second);
        }
        return true;
    }

    private boolean isSplashShowing() {
        return contentLayoutId != null && R.layout.splash_brand == contentLayoutId;
    }

    /**
     * Side 0 goes to the base class; side 1 exists only in the MODE_TWO theme; any other side
     * yields null.
     */
    @Override
    protected final DrawerLayout getDrawerLayout(int side) {
        if(side == 0)
            return super.getDrawerLayout(side);
        else if (side == 1)
            return BrandSpecs.getInstance().getThemeId() == BrandingModes.MODE_TWO ? (DrawerLayout) findViewById(R.id.second_drawer_layout) : null;
        return null;
    }

    /**
     * The current path is cleared first, so the result depends only on hierarchyPath and not on an
     * earlier selection.
     */
    public final void applyHierarchyToDictionary(Dictionary dict) {
        dict.clearCurrentPath().selectPath(hierarchyPath);
    }

    @Override
    public final void onItemSelected2(DrawerItem item) {
        updateTitle();
    }

    /**
     * Returns true for each id it handles and false otherwise, leaving unknown items to the
     * caller.
     */
    @Override
    public final boolean handleMenuItem(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.dictionary:
                // Reopens the word list in place with "dont_reopen_engine", which makes onCreate
                // skip reloading the active product.
                ScreenNavigator.startActivityInPlace(
                        this,
                        new Intent(this, WordsActivity.class)
                                .putExtra("drawer_navigation_method", ActivityLaunchMode.AS_CHILD_ACTIVITY)
                                .putExtra("force", true)
                                .putExtra("dont_reopen_engine", true)
                );
                return true;

            case R.id.favorites:
                // A locked brand shows the import-favourites dialog first instead of opening
                // favourites directly.
                if (BrandSpecs.getInstance().isLocked()) {
                    new ImportFavouritesDialog(this, new FavoritesLauncher(this)).show();
                } else {
                    startActivity(new Intent(this, FavoritesActivity.class).putExtra("w", ProductInfo.PRODUCT));
                }
                return true;

            case R.id.history:
                startActivity(new Intent(this, HistoryActivity.class).putExtra("w", ProductInfo.PRODUCT));
                return true;

            case R.id.wissenwertes:
                // With exactly one non-folder block, its article opens directly: the block's list
                // is selected, path element -1 is pushed and the first matching item is looked up.
                // Otherwise the block list activity opens.
                if (
                        BrandSpecs.getInstance().getBlocks(engine).size() == 1
                                && !((WissenwertesBlock) BrandSpecs.getInstance().getBlocks(engine).get(0)).isFolder
                        ) {
                    Bundle b = new Bundle();
                    Bundle flags = new Bundle();
                    WordItem wi = engine.selectDictionary(((WissenwertesBlock) BrandSpecs.getInstance().getBlocks(engine).get(0)).listId)
                            .pushPathElement(-1).findWordItemWithFlags(null, 0, false, false);
                    // The brand default is cleared before the item is copied into the translation
                    // bundle; the flags hide actions and swipe and use the headword as the title.
                    wi.clearBrandDefault();
                    flags.putBoolean("flag_no_actions", true);
                    flags.putString("flag_title", wi.getHeadword());
                    flags.putBoolean("flag_no_swipe_no_running_heads", true);
                    b.putBundle("flags", flags);
                    DictionaryUtils.startTranslation(this, DictionaryUtils.createItemBundle(wi.copy(), b));
                } else {
                    startActivity(new Intent(this, WissenwertesActivity.class).putExtra("w", ProductInfo.PRODUCT));
                }
                return true;
            case R.id.hide_settings:
                startActivity(new Intent(this, SettingsHideBlocksActivity.class).putExtra("w", ProductInfo.PRODUCT));
                return true;

            case R.id.home_screen_shortcut:
                ProductFragment.addHomeScreenShortcut(this, LaunchApplication.getCurrentProduct());
                return true;

        }

        return false;
    }

    @Override
    public final ProductInfo getLaunchMode() {
        return ProductInfo.PRODUCT;
    }

    /**
     * Mirrors getDrawerLayout: only MODE_TWO has a right-side drawer view.
     */
    @Override
    protected final View getDrawerView(int side) {
        if(side == 0)
            return super.getDrawerView(side);
        else if (side == 1)
            return BrandSpecs.getInstance().getThemeId() == BrandingModes.MODE_TWO ? findViewById(R.id.right_drawer) : null;
        return null;
    }

    @Override
    protected final String getActivityTitle() {
        return LayoutUtils.isTablet() ? "Word List + Article" : "Word List";
    }

    @Override
    protected final void refreshBranding() {
        super.refreshBranding();
        // The theme colour is applied only when there is an override, the brand is remote-only,
        // and the content view exists.
        if (BrandSpecs.getInstance().getThemeOverride() != null && BrandSpecs.getInstance().isRemoteOnly() && findViewById(R.id.activity_content) != null) {
            BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, findViewById(R.id.activity_content));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult nextResult = new ActivityResult(requestCode, resultCode, data);

        // While the splash shows, the result waits. Otherwise earlier queued results are flushed
        // first so the new one cannot overtake them.
        if (isSplashShowing()) {
            pendingResults.add(nextResult);
        } else {
            flushPendingResults();
            deliverActivityResult(nextResult);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        supportInvalidateOptionsMenu();

        // Screen-part weights are reapplied only once the engine is ready, which implies the
        // content layout is in place.
        if (engine != null && engine.isReady()) {
            LayoutUtils.applyScreenPartWeights(getResources(), getContentContainer());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and brand attachment happen before super.onCreate so the base setup sees them.
        setTheme(R.style.ContainerTheme);
        BrandSpecs.getInstance().onAttach(this, null);
        super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();
        // Startup is forced when this is the task root, or when the clear-product extra is
        // present, which also installs an exit handler.
        boolean forceReload2 = isTaskRoot();
        if (getIntent().getBooleanExtra(LaunchApplication.clearProductKey, false)) {
            forceReload2 = true;

            setExitHandler(new ActivityFinisher(this));
        }

        // Without a forced reload, a "force" extra or a notification launch, the activity finishes
        // at once.
        if (forceReload2 || launchIntent.hasExtra("force") || ScreenNavigator.isFromNotification(launchIntent)) {

            // Loads the brand's active product unless asked not to reopen the engine, then
            // reattaches the brand so it sees the newly loaded product.
            if (!getIntent().hasExtra("dont_reopen_engine")) {
                Dictionary2 dictionary = BrandSpecs.getInstance().getActiveProduct();
                if (dictionary != null) {
                    ProductLoader.load(dictionary, false);
                    BrandSpecs.getInstance().onAttach(this, null);
                    ScreenNavigator.saveLastState(Screen.MY_DICTIONARIES_PRODUCT, dictionary.code);
                }
            }

            Transformer<Boolean, Void> wordsActivityCallback = new WordsActivityCallback(this, savedInstanceState);

            int splashResId;

            // The splash appears only when the brand supplies a drawable id > 0 and the launch is
            // neither forced nor from a notification. Any restored words fragment is removed and
            // the action bar hidden before the splash layout is set.
            if ((splashResId = BrandSpecs.getInstance().getSplashResId()) > 0 && !getIntent().hasExtra("force") && !ScreenNavigator.isFromNotification(launchIntent)) {
                Fragment wlf = getSupportFragmentManager().findFragmentById(R.id.words_fragment_in);
                if (wlf != null) {
                    getSupportFragmentManager().beginTransaction().remove(wlf).commit();
                }
                getSupportActionBar().hide();
                setContentView(R.layout.splash_brand);

                ImageViewDrawNotify view = (ImageViewDrawNotify) findViewById(R.id.iv_splash_view);
                view.setImageDrawable(getResources().getDrawable(splashResId));

                splashController.start(view, wordsActivityCallback);
            } else {
                // Without a splash, startup continues immediately with false, and the trial check
                // follows.
                wordsActivityCallback.transform(false);
                onTrialExpired();
            }

            // Cleanup runs on the thread pool, and only for launches without "force".
            if (!getIntent().hasExtra("force")) {
                new CleanupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LaunchApplication.getInstance().getApplicationContext());
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When an engine exists but is not ready the result becomes false; with no engine the base
        // result stands. Brand items are added only after the splash is gone.
        boolean result = super.onCreateOptionsMenu(menu);
        if (engine != null) {
            result &= engine.isReady();
        }
        if (result && !isSplashShowing()) {
            BrandSpecs.getInstance().configureMenu(this, menu, engine, session);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The splash swallows every key. After that the order is: drawers, the translation pane's
        // back handling, the words fragment, then default handling.
        if (isSplashShowing() || handleDrawerKey(keyCode))
            return true;
        if (translationFragment != null && translationFragment.handleBackKey(keyCode))
            return true;
        if(wordsFragment.onKeyPressed(keyCode))
            return true;
        return handleKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        // Hides the keyboard opened by the words fragment's search field before the menu shows.
        AppUtils.hideKeyboard(wordsFragment.getView());
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the path under the same key that restoreHierarchyPath reads on recreation.
        putHierarchyPath(outState, hierarchyPath);
    }

    @Override
    public boolean onSearchRequested() {
        // Without a translation fragment the search key is still consumed.
        if(translationFragment != null) {
            return translationFragment.togglePopup();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        final Intent launchIntent = getIntent();
        // All of this is skipped for activities launched as a notification base.
        if (!launchIntent.hasExtra("base_from_notification")) {

            Dictionary2 activeProduct = BrandSpecs.getInstance().getActiveProduct();

            // if there is no active product from the brand, use the current product
            boolean hasBrandProduct = activeProduct != null;
            if (activeProduct == null) {
                activeProduct = LaunchApplication.getCurrentProduct();
            }

            // True when BrandSpecs.needsActivation returns false for a forced launch or a root
            // product. For any other non-forced launch it is true only when the brand has no
            // active product.
            boolean needsActivation;

            if (!launchIntent.hasExtra("force")) {
                if (activeProduct != null && activeProduct.isRoot()) {
                    BrandSpecs.getInstance();
                    needsActivation = !BrandSpecs.needsActivation((Activity) this, activeProduct);
                } else {
                    needsActivation = !hasBrandProduct;
                }
            } else {
                BrandSpecs.getInstance();
                needsActivation = !BrandSpecs.needsActivation((Activity) this, activeProduct);
            }

            // When set, the user goes to the manage screen if the catalog has an active product,
            // and otherwise to the catalog with the ALL filter.
            if (needsActivation) {
                if (ProductCatalog.hasActiveProduct()) {
                    ScreenNavigator.postOrRun(null, this, Screen.MY_DICTIONARIES_MANAGE, activeProduct);
                } else {
                    ScreenNavigator.postOrRun(null, this, Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL);
                }
            }

            // A pending OPEN_MANAGE is consumed before navigating, so it fires once.
            if (PendingAction.isPending(PendingAction.OPEN_MANAGE)) {
                PendingAction.consumePending();
                ScreenNavigator.postOrRun(null, this, Screen.MY_DICTIONARIES_MANAGE);
            }
        }
    }

    @Override
    protected final void updateTitle() {
        // Does nothing before initContent creates the session. In two-pane mode the menu is
        // rebuilt too, since it depends on the pane state.
        if (session != null) {
            BrandSpecs.getInstance().updateTitle(session.currentDictionary(), getSupportActionBar(), this);
            if (BrandSpecs.getInstance().isTwoPane())
                supportInvalidateOptionsMenu();
        }
    }

    @Override
    public final int getLayoutVariant() {
        // MODE_ONE maps to variant 1 and every other theme maps to 2.
        return BrandSpecs.getInstance().getThemeId() == BrandingModes.MODE_ONE ? 1 : 2;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Recording the layout id here is what lets isSplashShowing detect the splash layout.
        contentLayoutId = layoutResID;
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // Records the view's id, not a layout id, so a view-based content never counts as the
        // splash.
        contentLayoutId = view.getId();
        super.setContentView(view);
    }

    @Override
    protected final void setupActionBar() {
        super.setupActionBar();

        int searchTypeId = BrandSpecs.getInstance().getSearchTypeId(this);
        // For embedded or toolbar search, tagged views are hidden while history navigation is
        // active; otherwise they are shown and the custom view takes focus.
        if (searchTypeId == SearchTypes.EMBEDDED || searchTypeId == SearchTypes.TOOLBAR) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                View customView = bar.getCustomView();

                if (customView != null) {
                    int hide = hasHistoryNav() ? View.GONE : View.VISIBLE;
                    ViewUtils.setVisibilityByTag(customView, "hide_on_drawer_open", hide);
                    if (hide == View.VISIBLE) customView.requestFocus();
                }
            }
        }
    }

    @Override
    public final Screen getType() {
        // Requires a current product; non-root products report no screen type.
        return LaunchApplication.getCurrentProduct().isRoot() ? Screen.MY_DICTIONARIES_PRODUCT : null;
    }

    public final boolean hasHierarchyPath() {
        // False for both a null path and an empty path.
        return hierarchyPath != null && !hierarchyPath.isEmpty();
    }

}
