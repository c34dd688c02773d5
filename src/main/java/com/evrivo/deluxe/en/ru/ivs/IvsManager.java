/*
 * Keeps the app's activated dictionaries in step with the IVS activation service and queues
 * requests that must reach that server. Activation results are turned by mapProducts into a map
 * from catalog dictionary to its best active serial, which mergeProducts applies to
 * ItemAvailability and the user's list. Purchase registrations and account deletions are written
 * to the "IVS" preferences first. They are then sent at once if online, or handed to a
 * ConnectivityReceiver to run when the network returns, and processPendingRequests replays them. A
 * lazily created singleton holds the product listeners and the running PeriodicCheck, and
 * lastSyncTime limits automatic checks to one per 24 hours.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torvibex.component.billing.ActivationService;
import com.torvibex.component.billing.ClientConfig;
import com.torvibex.component.billing.model.ActivatedSerial;
import com.torvibex.component.billing.model.ActivationResult;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.billing.model.Platform;
import com.torvibex.component.billing.model.Product;
import com.torvibex.component.billing.model.PurchaseRecord;
import com.torvibex.component.net.ErrorCode;
import com.torvibex.component.net.HashException;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.RestoreManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.IvsKey;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public final class IvsManager {

    // 0 means we hadn't checked the catalog
    private static final AtomicLong lastSyncTime = new AtomicLong();

    /**
     * Returns the serial covering productId that is still active: it has no end date, or its end
     * date lies after the current time. When several match, they are sorted with ExpiryComparator
     * and the first is taken. Returns null when none match. For example, if serials A (ended
     * yesterday) and B (no end date) both list id "12", only B is kept and returned.
     */
    private static ActivatedSerial findActiveProduct(List<ActivatedSerial> serials,
            String productId) {
        List<ActivatedSerial> matchingSerials = new ArrayList<ActivatedSerial>();
        for (ActivatedSerial serial : serials) {
            for (Product p : serial.getProducts()) {
                // Ids are compared as strings. A null productId never equals anything, so a
                // dictionary with no IVS id gets no serial.
                if (p.getId().toString().equals(productId)) {
                    boolean isActive = serial.getEndDate() == null || serial.getEndDate() > Calendar.getInstance().getTimeInMillis();
                    if (isActive) {
                        // A serial that lists the same product twice is added twice. This only
                        // affects the sort input, not which serial is chosen.
                        matchingSerials.add(serial);
                    }
                }
            }
        }
        ActivatedSerial bestSerial = null;
        if (!matchingSerials.isEmpty()) {
            // A single match needs no sorting.
            if (matchingSerials.size() > 1) {
                Collections.sort(matchingSerials, new ExpiryComparator());
            }
            bestSerial = matchingSerials.get(0);
        }
        return bestSerial;
    }

    /**
     * Formats millis as dd.MM.yyyy in UTC, using a fixed US locale, and puts it in place of %date%
     * in the localized string. For example, 0 gives "01.01.1970" whatever the device's time zone.
     * millis must not be null, because new Date unboxes it.
     */
    public static CharSequence formatAvailableUntil(Long millis) {
        SimpleDateFormat distDateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        distDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return LaunchApplication.getInstance().getResources().getString(R.string.ivs_prod_available_until)
            .replaceAll("%date%", distDateFormatter.format(new Date(millis)));
    }

    /**
     * Walks the whole product catalog and keeps only the dictionaries that have an active serial
     * among serials. Dictionaries without a match are left out of the map rather than mapped to
     * null.
     */
    public static HashMap<Dictionary2, ActivatedSerial> mapProducts(List<ActivatedSerial> serials) {

        HashMap<Dictionary2, ActivatedSerial> result = new HashMap<Dictionary2, ActivatedSerial>();
        for (Dictionary2 dictionary2 : ProductCatalog.getInstance().getProductList()) {
            String ivsId = IvsKey.getIvsId(dictionary2);
            ActivatedSerial product = findActiveProduct(serials, ivsId);
            if (product != null) {
                result.put(dictionary2, product);
            }
        }
        return result;
    }

    /**
     * Sync available products with IVS
     * 
     * @param context
     *            procedure needs context to read settings
     * @return map of dictionaries to their activated serials, null on any server error
     */
    public static Map<Dictionary2, ActivatedSerial> syncProducts(Context context) {
        return syncProducts(context, false);
    }

    /**
     * Sync available products with IVS
     * 
     * @param context
     *            procedure needs context to read settings
     * @param logoutIfUnauth
     *            perform logout if server response is of 401 class
     * @return map of dictionaries to their activated serials, null on any server error
     */
    public static Map<Dictionary2, ActivatedSerial> syncProducts(Context context,
            boolean logoutIfUnauth) {
        // Settings are rebuilt from the context on every call, so the credentials saved most
        // recently are the ones used.
        ClientConfig config = new IvsSettings(context);
        ActivationService activationService = new ActivationService(config);

        ActivationResult activations = activationService.checkActivation();

        ErrorCode status = activations.getStatus();

        if (status == ErrorCode.OK) {
            // The sync time is recorded only on success, so a failed check does not hold off the
            // next automatic check for 24 hours.
            markSyncTime();

            Map<Dictionary2, ActivatedSerial> result;
            if (activations.getSerials() == null || activations.getSerials().isEmpty()) {
                // A null or empty serial list yields the immutable empty map, so callers must not
                // modify the result.
                result = Collections.emptyMap();
            } else {
                List<ActivatedSerial> serials = activations.getSerials();
                // Only serials for the Android platform or for any platform are matched against
                // the catalog.
                serials = ActivationService.filterPlatforms(serials, Platform.ANDROID, Platform.ANY);
                result = mapProducts(serials);
            }

            return result;
        } else {
            if (logoutIfUnauth
                && (status == ErrorCode.HTTP_CODE_401_UNAUTHORIZED
                        || status == ErrorCode.HTTP_CODE_401_UNAUTHORIZED_LOGIN
                    || status == ErrorCode.HTTP_CODE_401_UNAUTHORIZED_PASSWORD)) {
                // Logout must run on the main thread, so it is posted to the context's main
                // looper. It happens only when the caller asked for it and the status is one of
                // the three 401 codes.
                new Handler(context.getMainLooper()).post(new LogoutRunnable(context));
            }
            // Every non-OK status, including the 401 codes, returns null. mergeProducts treats
            // null as "no server data" and changes nothing.
            return null;
        }
    }

    public static void markSyncTime() {
        lastSyncTime.set(System.currentTimeMillis());
    }

    public static void processPendingRequests(Application application) {
        // With IVS disabled, pending deletions and registrations stay stored untouched.
        if (!ProductAttribute.isIvsEnabled()) {
            return;
        }

        SharedPreferences preferences = application.getSharedPreferences(IvsConstants.SP_IVS, Context.MODE_PRIVATE);

        // delete request
        if (preferences.contains(IvsConstants.PREF_PENDING_DELETE_REQUEST_USER_KEY)
            && (preferences.contains(IvsConstants.PREF_PENDING_DELETE_REQUEST_PASS_KEY)
                || preferences.contains(IvsConstants.PREF_PENDING_DELETE_REQUEST_FB_TOKEN_KEY))) {
            IvsSettings config = new IvsSettings(application);
            String userPref = preferences.getString(IvsConstants.PREF_PENDING_DELETE_REQUEST_USER_KEY, null);
            String loadedUser = Credentials.load(config).getLogin();
            // If the login now saved matches the stored deletion user, the three deletion keys are
            // removed and nothing is sent. TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(loadedUser, userPref)) {
                application.getSharedPreferences(IvsConstants.SP_IVS, Context.MODE_PRIVATE)
                    .edit()
                    .remove(IvsConstants.PREF_PENDING_DELETE_REQUEST_USER_KEY)
                    .remove(IvsConstants.PREF_PENDING_DELETE_REQUEST_PASS_KEY)
                    .remove(IvsConstants.PREF_PENDING_DELETE_REQUEST_FB_TOKEN_KEY)
                    .apply();
            } else {
                // Otherwise the request is rebuilt. The password key wins over the token key when
                // both exist. savePendingDelete then writes it back and sends or defers it.
                try {
                    Credentials pendingDelete;
                    if (preferences.contains(IvsConstants.PREF_PENDING_DELETE_REQUEST_PASS_KEY)) {
                        pendingDelete = Credentials.fromUserInput(config, userPref, preferences.getString(IvsConstants.PREF_PENDING_DELETE_REQUEST_PASS_KEY, null));
                    } else {
                        pendingDelete = Credentials.ofLoginAndFbToken(userPref, preferences.getString(IvsConstants.PREF_PENDING_DELETE_REQUEST_FB_TOKEN_KEY, null));
                    }
                    savePendingDelete(application, config, pendingDelete);
                } catch (HashException e) {
                    // A HashException is only printed, so the stored keys remain and the next call
                    // tries again.
                    e.printStackTrace();
                }
            }
        }
        // register requests

        String username = Credentials.load(new IvsSettings(application)).getLogin();
        // Pending purchases are read only under the current login. Records stored for other logins
        // are left in place.
        Set<PurchaseRecord> records = loadPendingPurchases(application, username);
        for (PurchaseRecord purchase : records) {
            // The lock on the application object is the same one registerPurchase takes. This
            // keeps the load, add and store steps of registerPurchaseRequest from running in two
            // of these callers at once.
            synchronized (application) {
                registerPurchaseRequest(application, purchase);
            }
        }
    }

    /**
     * The account is written to preferences before any network call, so the deletion survives
     * until processPendingRequests finds the same login saved. When online, PendingDeleteTask runs
     * on the serial executor. When offline, the request waits for connectivity.
     */
    public static void savePendingDelete(Application application, IvsSettings client, Credentials account) {
        SharedPreferences.Editor prefs = application.getSharedPreferences(IvsConstants.SP_IVS, Context.MODE_PRIVATE).edit();
        prefs.putString(IvsConstants.PREF_PENDING_DELETE_REQUEST_USER_KEY, account.getLogin())
            .putString(IvsConstants.PREF_PENDING_DELETE_REQUEST_PASS_KEY, account.getPassHash())
            .putString(IvsConstants.PREF_PENDING_DELETE_REQUEST_FB_TOKEN_KEY, account.getFbToken())
            .apply();
        if (AppUtils.isOnline()) {
            DictionaryUtils.executeSerial(new PendingDeleteTask(application, client, account));
        } else {
            deferPendingDelete(application, client, account);
        }
    }

    /**
     * When the network returns, the runnable calls savePendingDelete again. That rewrites the
     * preferences and then sends or defers once more.
     */
    static void deferPendingDelete(Application application, IvsSettings client, Credentials account) {
        runOnNetworkRestore(application, new PendingDeleteRunnable(application, client, account));
    }

    public static void registerPurchase(Application application, Dictionary2 dictionary2, PurchaseItem purchaseItem) {
        // Dictionaries without an IVS id are never registered, and nothing happens when IVS is
        // disabled.
        if (!ProductAttribute.isIvsEnabled() || IvsKey.getIvsId(dictionary2) == null) {
            return;
        }

        // State, time and IVS id arrive as strings and are parsed here. Any RuntimeException, such
        // as a NumberFormatException for a purchaseTime of "abc", is printed and that purchase is
        // dropped.
        try {
            String orderId = purchaseItem.orderId;
            int state = Integer.parseInt(purchaseItem.purchaseState);
            long purchaseTime = Long.parseLong(purchaseItem.purchaseTime);
            int productId = Integer.parseInt(IvsKey.getIvsId(dictionary2));
            synchronized (application) {
                registerPurchaseRequest(
                        application,
                        new PurchaseRecord(orderId, dictionary2.code, purchaseItem.purchaseToken,
                                purchaseItem.packageName, purchaseTime, state, productId));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call registers a separate ConnectivityReceiver on the application context for
     * CONNECTIVITY_ACTION. Every one of them stays registered until a broadcast arrives while
     * online.
     */
    private static void runOnNetworkRestore(final Application application, Runnable command) {
        BroadcastReceiver receiver = new ConnectivityReceiver(application, command);
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Created on the first getInstance call.
     */
    private static IvsManager instance;
    /**
     * A set, so adding the same listener twice has no effect. The order in which listeners are
     * notified is not defined.
     */
    HashSet<ProductsListener> listeners = new HashSet<ProductsListener>();

    /**
     * Every listener receives the same list instance.
     */
    public static void notifyProductsChanged(LinkedList<Dictionary2> avProducts) {
        IvsManager ref = getInstance();
        for (ProductsListener listener : ref.listeners) {
            listener.onProductsChanged2(avProducts);
        }
    }

    /**
     * Returns a result of list modification
     * 
     * @param activatedProducts
     *            map of Dictionary2 vs ActivatedSerial corresponding to server data. If null it
     *            means we didn't succeed to get data from server.
     */
    public static boolean mergeProducts(Map<Dictionary2, ActivatedSerial> activatedProducts,
            List<Dictionary2> userDictionaries,
            LinkedList<Dictionary2> preRemovedSerialKeys) {
        // Same as the four-argument form with clearUserDictionaries false: only products that were
        // not already activated are added to userDictionaries.
        return mergeProducts(activatedProducts, userDictionaries, false, preRemovedSerialKeys);
    }

    /**
     * Returns a result of list modification
     * 
     * @param activatedProducts
     *            map of Dictionary2 vs ActivatedSerial corresponding to server data. If null it
     *            means we didn't succeed to get data from server.
     */
    public static boolean mergeProducts(Map<Dictionary2, ActivatedSerial> activatedProducts,
            List<Dictionary2> userDictionaries,
            boolean clearUserDictionaries, LinkedList<Dictionary2> preRemovedSerialKeys) {
        // Returns false without changing anything when activatedProducts is null. Otherwise it
        // deactivates old activations that the server no longer reports and appends them to
        // preRemovedSerialKeys, stores the new map, then appends newly activated dictionaries to
        // userDictionaries. For example, with cached {A, B}, server map {B, C} and
        // userDictionaries [B], A is deactivated and recorded, C is appended, and true is
        // returned.
        boolean modified = false;
        if (activatedProducts != null) {

            LinkedList<Dictionary2> cachedDictionaries = ItemAvailability.getActivatedProducts();
            for (Dictionary2 item : cachedDictionaries) {
                // A key that maps to null also counts as no longer activated.
                if (activatedProducts.get(item) == null) {
                    ItemAvailability.deactivate(item);
                    preRemovedSerialKeys.add(item);
                    modified = true;
                }
            }

            // This runs after the deactivation loop, so each item missing from the server map is
            // deactivated and recorded first.
            ItemAvailability.setActivatedProducts(activatedProducts);

            for (Dictionary2 item : activatedProducts.keySet()) {
                // When clearUserDictionaries is true, every activated item is considered, even one
                // that was active before. This lets it return to a user list that was emptied.
                if (clearUserDictionaries || !cachedDictionaries.contains(item)) {
                    // This check keeps userDictionaries free of duplicates.
                    if (!userDictionaries.contains(item)) {
                        userDictionaries.add(item);
                        modified = true;
                    }
                }
            }
        }
        return modified;
    }

    /**
     * The key is the prefix joined with username. A null username gives the key ending in "null".
     * The result is always a new mutable set, and records that are equal under PurchaseRecord
     * equality collapse into one.
     */
    static Set<PurchaseRecord> loadPendingPurchases(Application application,
            String username) {
        SharedPreferences prefs = application.getSharedPreferences(IvsConstants.SP_IVS, Context.MODE_PRIVATE);
        String pendingRequest = prefs.getString(
                IvsConstants.PREF_PENDING_REGISTER_IAP_REQUEST_KEY_PREFIX + username, null);
        Set<PurchaseRecord> purchases;
        if (pendingRequest != null) {
            purchases = new HashSet<PurchaseRecord>(PurchaseRecord.parseRecords(pendingRequest));
        } else {
            purchases = new HashSet<PurchaseRecord>();
        }
        return purchases;

    }

    /**
     * Each stored pair is cast to dictionary and purchase item and passed to registerPurchase, so
     * the IVS checks there apply to every pair.
     */
    public static void registerAllPurchases(Application application) {
        for (Pair pair : ItemAvailability.getPurchases()) {
            registerPurchase(application, (Dictionary2) pair.first, (PurchaseItem) pair.second);
        }
    }

    /**
     * Needs complete saved credentials; otherwise the record is neither stored nor sent. A record
     * already in that login's pending set is logged and ignored. A new record is added, the whole
     * set is stored again as JSON, and then PendingRegisterTask sends it on the serial executor if
     * online. If offline, this method runs again on network restore.
     */
    static void registerPurchaseRequest(Application application, PurchaseRecord record) {
        IvsSettings client = new IvsSettings(application);
        Credentials account = Credentials.load(client);
        if (account.isIncomplete()) {
            return;
        }
        Set<PurchaseRecord> purchases = loadPendingPurchases(application, account.getLogin());
        if (purchases.contains(record)) {
            Log.w("shdd", "IVS register purchase. Request duplicate: " + record.productId + " "
                + record.state);
            return;
        }
        purchases.add(record);

        SharedPreferences prefs = application.getSharedPreferences(IvsConstants.SP_IVS, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(IvsConstants.PREF_PENDING_REGISTER_IAP_REQUEST_KEY_PREFIX + account.getLogin(), PurchaseRecord.toJsonArray(purchases))
                .apply();

        if (AppUtils.isOnline()) {
            DictionaryUtils.executeSerial(new PendingRegisterTask(application,
                    client, account, record));
        } else {
            runOnNetworkRestore(application, new RegisterPurchaseRunnable(application, record));
        }
    }

    /**
     * A check starts only when IVS is enabled, credentials are complete, no check is running, no
     * restore is in progress, and the network is connected. More than 24 * 60 * 60 * 1000 =
     * 86,400,000 ms must also have passed since the last sync, unless ignore24hTimeout is set. For
     * example, a sync 10 hours earlier leaves 36,000,000 ms, which is too little. When
     * lastSyncTime is 0, the elapsed time equals the current epoch time, so the first check always
     * proceeds.
     */
    public static void startPeriodicCheck(Context context, boolean ignore24hTimeout) {

        if (ProductAttribute.isIvsEnabled() && !Credentials.load(new IvsSettings(context)).isIncomplete() && getInstance().periodicCheck == null && !RestoreManager.getInstance().isRestoring() && AppUtils.isNetworkConnected(context)) {
            long timePassedSinceLastCheck = System.currentTimeMillis() - lastSyncTime.get();
            boolean passedTimeToSync = ignore24hTimeout || timePassedSinceLastCheck > 24 * 60 * 60 * 1000;
            if (passedTimeToSync) {
                IvsManager ref = getInstance();
                ref.cancelCheck();
                ref.periodicCheck = new PeriodicCheck(context);
                ref.periodicCheck.start();
            }
        }
    }

    /**
     * Calls onRefresh on each listener and ignores what they return. The method itself always
     * returns false.
     */
    public static boolean notifyRefresh() {
        IvsManager ref = getInstance();
        for (ProductsListener listener : ref.listeners) {
            listener.onRefresh();
        }
        return false;
    }

    /**
     * @return If application components are still busy with some task.
     */
    static boolean checkAnyBusy() {
        IvsManager ref = getInstance();
        boolean isBusy = false;
        for (ProductsListener listener : ref.listeners) {
            // The non-short-circuit OR calls isBusy on every listener. With no listeners, the
            // result is false.
            isBusy |= listener.isBusy();
        }
        return isBusy;
    }

    public static IvsManager getInstance() {
        if (instance == null) {
            instance = new IvsManager();
        }
        return instance;
    }

    private IvsManager() {
    }

    public void addListener(ProductsListener listener) {
        listeners.add(listener);
    }

    /**
     * The running check, or null. startPeriodicCheck sets it, and cancelCheck and
     * clearPeriodicCheck set it back to null.
     */
    PeriodicCheck periodicCheck;

    /**
     * Marks the check cancelled before stopping its task. It then sets the field to null, so
     * startPeriodicCheck can start a new one.
     */
    public void cancelCheck() {
        if (periodicCheck != null) {
            periodicCheck.cancelled = true;
            periodicCheck.stop();
            periodicCheck = null;
        }
    }

    // Drops the given check if it is still the current one
    void clearPeriodicCheck(PeriodicCheck check) {
        // The comparison is by identity, so a check that finishes after it was replaced leaves the
        // newer one in place.
        if (periodicCheck == check) {
            periodicCheck = null;
        }
    }

    public void removeListener(ProductsListener listener) {
        listeners.remove(listener);
    }
}
