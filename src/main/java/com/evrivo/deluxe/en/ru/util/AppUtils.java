/*
 * Static helpers that reach Android system services and the app store: they open store pages, URLs
 * and publisher listings through VIEW intents, show or hide the soft keyboard, and query package
 * flags, network state, memory state and Google accounts. Store-dependent methods switch on
 * StoreType.current. Methods without a Context parameter use the LaunchApplication singleton, so
 * that instance must exist before they are called. The only mutable state is a cached highlight
 * color.
 */
package com.evrivo.deluxe.en.ru.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.StoreType;

import java.lang.reflect.Field;

public final class AppUtils {

    /**
     * Reads sourceDir from the calling package's own ApplicationInfo; if the package manager does
     * not know that name, the stack trace is printed and null is returned.
     */
    public static String getApkPath(Context context){

        String path = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            path = appinfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * SAMSUNG uses a samsungapps URI and GOOGLE a market URI, both with NEW_TASK so a non-activity
     * context can start them. The GOOGLE case has its break inside the if, so a false
     * isMarketAvailable would fall through to default; that method returns true for every context.
     * Any other store opens the http market page through openUrl.
     */
    public static void openStorePage(final Context context, final String packageName) {
        switch (StoreType.current) {
            case SAMSUNG:
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("samsungapps://ProductDetail/" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case GOOGLE:
                if (isMarketAvailable(context)) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                }
            default:
                openUrl(context, "http://market.android.com/details?id=" + packageName);
        }
    }

    /**
     * Null views are ignored; the view's window token tells the input method which window's
     * keyboard to close.
     */
    public static void hideKeyboard(final View view) {
        if (null != view) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * Only the GOOGLE store is handled: the market search for the publisher is tried first, and if
     * no activity handles it the Play web search URL is opened instead; other stores only log an
     * error.
     */
    public static void openPublisherApps(String appId, Activity context) {
        if (StoreType.current.equals(StoreType.GOOGLE)) {
            try {
                java.lang.String query = "market://search?q=pub:" + appId;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(query)));
            } catch (ActivityNotFoundException ex) {
                java.lang.String query = "http://play.google.com/store/search?q=pub:" + appId;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(query)));
            }
        } else {
            Log.e("shdd", "Utils.moreApps implementation not available for market " + StoreType.current);
        }
    }

    /**
     * Checks the app's own package, taken from the LaunchApplication instance.
     */
    public static boolean isSystemApp() {
        return isSystemPackage(LaunchApplication.getInstance(),
                LaunchApplication.getInstance().getPackageName());
    }

    /**
     * Starts a plain VIEW intent; an ActivityNotFoundException from startActivity is not caught
     * here.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    /**
     * The keyboard is requested only when the view is non-null and actually takes focus;
     * SHOW_FORCED asks for it even where an implicit request would be ignored.
     */
    public static void showKeyboard(final View view) {
        if (null != view && view.requestFocus()) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static boolean isOnline() {
        return isNetworkConnected(LaunchApplication.getInstance());
    }

    /**
     * Returns true for any context, so the GOOGLE case of openStorePage always uses the market
     * URI.
     */
    public static boolean isMarketAvailable(Context context) {
        return true;
    }

    /**
     * Fills a fresh MemoryInfo from ActivityManager and reports its lowMemory flag, which is true
     * when the system considers itself low on memory.
     */
    public static boolean isLowMemory() {
        ActivityManager activityManager = (ActivityManager) LaunchApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * FLAG_SYSTEM has the value 1, so comparing the masked flags with 1 is true exactly when that
     * bit is set. An unknown package name becomes an IllegalStateException.
     */
    private static boolean isSystemPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For the GOOGLE store, the accounts of type com.google are returned only when the branding
     * reports isReadOnly, and null otherwise; every other store throws IllegalArgumentException.
     */
    public static Account[] getGoogleAccounts(final Context context) {
        switch (StoreType.current) {
            case GOOGLE:
                return !BrandSpecs.getInstance().isReadOnly() ? null : ((AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE)).getAccountsByType("com.google");
        }
        throw new IllegalArgumentException();
    }

    /**
     * A null active network counts as offline; "connectivity" is the value of
     * Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Zero means "not read yet", so if the read itself yields 0 the lookup is repeated on every
     * call.
     */
    private static int highlightColorCache = 0;
    /**
     * Reads the private mHighlightColor field of a fresh TextView through reflection and caches
     * it. Any failure, such as a missing field or denied access, prints the trace and caches the
     * fixed fallback -154 instead.
     */
    public static int getHighlightColor(Context context) {

        if(highlightColorCache==0) {
            try {
                TextView tv = new TextView(context);
                Field f = TextView.class.getDeclaredField("mHighlightColor");
                f.setAccessible(true);
                highlightColorCache = (Integer) f.get(tv);
            } catch (Exception e) {
                e.printStackTrace();
                highlightColorCache = -154;
            }
        }

        return highlightColorCache;
    }
}
