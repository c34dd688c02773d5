package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evrivo.analytics.AnalyticsTracker;
import com.evrivo.core.TypefaceHolder;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.MediaMountMonitor;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: holds the current product with its licence, the word lookup session and the tracker.
 */
public class LaunchApplication extends Application {

    public static final String clearProductKey = "clear_product";

    private static LaunchApplication instance;
    private static Dictionary2 currentProduct;
    private static LicenseType licenseType;
    private static String currentBase;
    private static boolean odApi;
    private static boolean initialized;

    public WordLookupController session;
    private AnalyticsTracker tracker;

    public static LaunchApplication getInstance() {
        return instance;
    }

    public static LaunchApplication getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getAppVersion() {
        return String.valueOf(getPackageInfo().versionCode);
    }

    public static File getStorageDir() {
        return instance.getExternalFilesDir(null);
    }

    public static String getLanguageName() {
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    }

    /** The day of the first launch as yyyy.MM.dd, recorded on the first call. */
    public static synchronized String getFirstLaunchDate() {
        SharedPreferences prefs = PrefsCategory.ProductState.getPrefs();
        String date = prefs.getString("first_launch", null);
        if (date == null) {
            date = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
            prefs.edit().putString("first_launch", date).commit();
        }
        return date;
    }

    public static boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Dictionary2 getCurrentProduct() {
        return currentProduct;
    }

    public static Dictionary2 getCurrentDictionary() {
        return currentProduct;
    }

    public static String getCurrentBase() {
        return currentBase;
    }

    public static LicenseType getLicenseType() {
        return licenseType;
    }

    public static boolean isDemoMode() {
        return licenseType == LicenseType.DEMO;
    }

    public static boolean isDemo() {
        return isDemoMode();
    }

    public static boolean isDemoVersion() {
        return isDemoMode();
    }

    public static boolean isPromoMode() {
        return licenseType == LicenseType.PROMO;
    }

    public static boolean isFullMode() {
        return licenseType == LicenseType.FULL;
    }

    public static boolean isLicensed() {
        return isFullMode();
    }

    /** True when the product was bought since it was opened, so it must be opened again in its new mode. */
    public static boolean isUpgradeNeeded() {
        return currentProduct != null && licenseType != LicenseType.FULL && !LicenseType.fromDictionary(currentProduct).matchesAny(licenseType, LicenseType.DEMO);
    }

    /** The product last opened, as saved by {@link #setProduct}. */
    public static Dictionary2 getLastProduct() {
        String code = PrefsCategory.ProductState.getPrefs().getString("product", null);
        return code == null ? null : ProductCatalog.getInstance().findProduct(code);
    }

    /**
     * Takes over the product saved by another process.
     * @return true when the current product or its mode changed
     */
    public static synchronized boolean updateFromPrefs() {
        SharedPreferences prefs = PrefsCategory.ProductState.getPrefs();
        Dictionary2 product = getLastProduct();
        if (product == null) {
            return false;
        }
        LicenseType type = LicenseType.fromCode(prefs.getString("license", LicenseType.DEMO.code));
        String base = prefs.getString("base", null);
        boolean changed = product != currentProduct || type != licenseType
                || (base == null ? currentBase != null : !base.equals(currentBase));
        if (changed) {
            instance.applyProduct(product, type, base, false);
        }
        return changed;
    }

    public static void markOdApi() {
        odApi = true;
    }

    public static boolean isOdApi() {
        return odApi;
    }

    /** Marks a process started by the share screen; it leaves the flashcards and the saved product state to the main process. */
    public static void markInitialized() {
        initialized = true;
    }

    public static boolean isFlashcardsBlocked() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LayoutUtils.init(this);
        TypefaceHolder.init(this);
        if (FontProvider.isAvailable()) {
            FontProvider.setup(this);
        }
        tracker = new AnalyticsTracker(this);
        MediaMountMonitor.getInstance().register();
        updateFromPrefs();
    }

    /** Opens the given product in the given mode and remembers it for the next start and the other processes (not the share process's). */
    public final void setProduct(Dictionary2 product, LicenseType type, String basePath) {
        applyProduct(product, type, basePath, !initialized);
    }

    public final void applyProduct(Dictionary2 product, LicenseType type, String basePath, boolean save) {
        WordLookupController released;
        synchronized (this) {
            currentProduct = product;
            licenseType = type;
            currentBase = basePath;
            released = session;
            session = null;
        }
        if (released != null) {
            released.release(); // outside the application's lock: a lookup thread asks for it under the engine's
        }
        if (save) {
            PrefsCategory.ProductState.getPrefs().edit()
                    .putString("product", product.code)
                    .putString("license", type.code)
                    .putString("base", basePath)
                    .commit();
        }
    }

    public final AnalyticsTracker getTracker() {
        return tracker;
    }

    public final AnalyticsTracker getEngine() {
        return tracker;
    }

    public final synchronized boolean hasSession() {
        return session != null;
    }

    public final synchronized boolean isSessionReady() {
        return session != null && session.isReady();
    }

    public final boolean isSessionOffline() {
        return isSessionReady();
    }

    public final synchronized WordLookupController getOrCreateSession() {
        if (session == null) {
            session = new WordLookupController();
            session.initialize(this);
        }
        return session;
    }

    public final WordLookupController getSession() {
        return getOrCreateSession();
    }

    public final WordLookupController getModel() {
        return getOrCreateSession();
    }

    public final WordLookupController getFlashcardManager() {
        return getOrCreateSession();
    }

    public final WordLookupController getSessionFor(Activity activity) {
        return getOrCreateSession().attachActivity(activity);
    }

    public final WordLookupController obtainEngine(Activity activity) {
        return getSessionFor(activity);
    }

    /** The session of the activity with its engine opened. */
    public final WordLookupController getReadySession(Activity activity) {
        WordLookupController ready = getSessionFor(activity);
        if (!ready.isReady()) {
            ready.initEngine(false);
        }
        return ready;
    }

    /** Never called on a device; an emulated process (the tests' host) ends each application here. */
    @Override
    public void onTerminate() {
        MediaMountMonitor.getInstance().unregister();
        super.onTerminate();
    }

    /** True for the container app, which offers a catalog of products rather than one dictionary. */
    public final boolean isContainer() {
        return !ProductCatalog.isSingleProduct();
    }
}
