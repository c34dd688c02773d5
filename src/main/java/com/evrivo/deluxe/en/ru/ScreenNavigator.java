/*
 * Coordinates navigation between the app's top-level screens and remembers the last one. Requests
 * become LaunchRunnable objects that run at once or, when a drawer is given, are parked on its
 * list view. Screens are either stacked on the current activity or replace it via startFromDrawer.
 * The last screen key and its parameter are kept in the drawer preferences under "lw" and "lp":
 * saveLastState writes them, and handleLaunchIntent and restoreState read them to reopen the
 * previous screen on launch.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.branding.ActivityLaunchMode;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

public final class ScreenNavigator
{
    /**
     * Shared by all methods; "lw" holds a Screen key and "lp" a product code, a CatalogFilter code
     * or null.
     */
    private static final SharedPreferences prefs = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Drawer);

    public static void startFromDrawer(final Activity activity, final Intent intent)
    {
        intent.putExtra("launch_by_drawer", true);
        // A non-root activity starts the target in a fresh task that clears the old one. The
        // current activity is finished either way, so the target replaces it, with no animation.
        if(!activity.isTaskRoot())
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public static void postOrRun(DrawerController drawer, ActionBarActivity activity, @NonNull Screen screen)
    {
        postOrRun(drawer, activity, screen, null);
    }

    public static void postOrRun(DrawerController drawer, Activity activity, @NonNull Screen screen, Object param)
    {
        Runnable runnable = new LaunchRunnable(activity, screen, param);
        // Without a drawer the runnable runs now; otherwise it is only stored as the tag of
        // drawer.drawerList and not run here.
        if(drawer == null)
            runnable.run();
        else
            drawer.drawerList.setTag(runnable);
    }

    public static void saveLastState(Screen state, String param)
    {
        // A null state stores a null key, which restoreState treats as no saved screen; apply
        // writes asynchronously.
        prefs.edit().putString("lw", state == null ? null : state.key).putString("lp", param).apply();
    }

    public static boolean isFromNotification(Intent data)
    {
        return (data.hasExtra("base_from_notification") || data.hasExtra("ads_from_notification"));
    }

    /**
     * Returns true in two cases: an unpurchased downloadable product arrives from a notification,
     * or a saved product is launched directly. Every other path, including the news notification,
     * returns false.
     */
    public static boolean handleLaunchIntent(ActionBarActivity activity)
    {
        Intent intent = activity.getIntent();
        if(intent.hasExtra("test_mode"))
        {
            DeviceUtils.setEmulatorMode(intent.getBooleanExtra("test_mode", false));
        }

        if(intent.hasExtra("base_from_notification"))
        {
            // The notification must name a product findProduct can resolve. Purchased ones go to
            // FIND_DICTIONARY and others to MY_DICTIONARIES_PRODUCT.
            Dictionary2 product = ProductCatalog.getInstance().findProduct(intent.getStringExtra("base_product"));

            if(product.isPurchased())
                postOrRun(null, activity, Screen.FIND_DICTIONARY, product);
            else
            {
                postOrRun(null, activity, Screen.MY_DICTIONARIES_PRODUCT, product);
                if(BrandSpecs.getInstance().isDownloadable(product))
                    return true;
            }
        }
        else if(intent.hasExtra("ads_from_notification"))
        {
            // The ad id, or -1 if absent, is queued for the news screen, which opens with that
            // extra flag, and the launching activity is finished.
            PendingAction.setPending(PendingAction.NOTIFICATION_NEWS, intent.getIntExtra("ads_id", -1));
            postOrRun(null, activity, Screen.INFO_NEWS, "ads_from_notification");
            activity.finish();
        }
        else if(Screen.MY_DICTIONARIES_PRODUCT.key.equals(prefs.getString("lw", null))
                || Screen.FIND_DICTIONARY.key.equals(prefs.getString("lw", null)))
        {
            // For a saved product or product-search screen, the saved code is launched directly if
            // it requires download and is the only product, is available, or the brand filter is
            // enabled. Anything else restores the saved state normally.
            String pId = prefs.getString("lp", null);
            Dictionary2 product = (pId == null ? null : ProductCatalog.getInstance().findProduct(pId));
            if(product != null
                    && (ProductCatalog.getInstance().hasSingleProduct() || product.isAvailable() || BrandSpecs.getInstance().isFilterEnabled())
                    && DictionarySwitcher.requiresDownload(product))
            {
                DictionarySwitcher.launchProduct(product, LicenseType.fromDictionary(product));
                return true;
            }
            else
                restoreState(activity);
        }
        else
            restoreState(activity);
        return false;
    }

    /**
     * Stacks the new activity on the current one without finishing it, and with no transition
     * animation.
     */
    public static void startActivityInPlace(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    static void startActivityForScreen(Activity activity, Intent intent, Screen aScreen)
    {
        // The intent must name an explicit component, whose class is loaded so BrandSpecs can
        // choose the transition for this screen and target. AS_CHILD_ACTIVITY stacks the new
        // activity, and any other mode replaces the current one.
        String classname = intent.getComponent().getClassName();
        Class<?> cls = DictionaryUtils.loadClass(classname);
        ActivityLaunchMode transition = BrandSpecs.getInstance().getActivityTransition(aScreen, activity, false, cls);
        if(ActivityLaunchMode.AS_CHILD_ACTIVITY.equals(transition))
        {
            startActivityInPlace(activity, intent);
        }
        else
        {
            startFromDrawer(activity, intent);
        }
    }

    public static void openStartScreen(ActionBarActivity activity)
    {
        // UNKNOWN has no case of its own in LaunchRunnable, so it opens the full catalogue.
        postOrRun(null, activity, Screen.UNKNOWN);
    }

    public static void restoreLastState(ActionBarActivity activity)
    {
        restoreState(activity);
    }

    private static void restoreState(ActionBarActivity activity)
    {
        // Only three saved keys get special handling; a missing key or any other, including
        // FIND_DICTIONARY, opens the start screen.
        String lastWindow = prefs.getString("lw", null);
        String param = prefs.getString("lp", null);
        if(lastWindow != null)
        {
            if(lastWindow.equals(Screen.MY_DICTIONARIES_PRODUCT.key))
            {
                // A saved product is reopened only if it resolves and is a root product. Otherwise
                // an active product leads to the brand's start screen type, and no active product
                // leads to the catalogue.
                Dictionary2 product = (param == null ? null : ProductCatalog.getInstance().findProduct(param));
                if(product != null && product.isRoot())
                    postOrRun(null, activity, Screen.MY_DICTIONARIES_PRODUCT, product);
                else if(ProductCatalog.hasActiveProduct())
                    postOrRun(null, activity, BrandSpecs.getInstance().getStartActivityType(), null);
                else
                    postOrRun(null, activity, Screen.UNKNOWN);
                return;
            }
            else if(lastWindow.equals(Screen.MY_DICTIONARIES_MANAGE.key))
            {
                if(ProductCatalog.hasActiveProduct())
                    postOrRun(null, activity, Screen.MY_DICTIONARIES_MANAGE);
                else
                    postOrRun(null, activity, Screen.UNKNOWN);
                return;
            }
            else if(lastWindow.equals(Screen.FIND_DICTIONARY_STATE.key))
            {
                // The saved filter code is used only when isSpellCheckOn is true and the filter is
                // among the available categories; otherwise ALL is used. For example, a saved code
                // for a category no longer offered restores the unfiltered catalogue.
                CatalogFilter filter = BrandSpecs.getInstance().isSpellCheckOn() ? CatalogFilter.fromCode(param) : CatalogFilter.ALL;
                if(filter != CatalogFilter.ALL && !CategoryManager.getInstance().getAvailableCategories().contains(filter))
                    filter = CatalogFilter.ALL;
                postOrRun(null, activity, Screen.FIND_DICTIONARY_STATE, filter);
                return;
            }
        }
        postOrRun(null, activity, Screen.UNKNOWN);
    }
}
