/*
 * Gathers analytics hits for dictionary products and app events and routes them to private and
 * public sinks. Serial-code and IVS hits go to addHit under a fixed category, and trackProduct
 * fills a TrackingHit with price, currency and order id before handing it to addHitWithLabel.
 * Actions and events delegate to their WithLabel forms with a null label. The referrer is kept per
 * instance as a string.
 */
package com.evrivo.analytics;

import android.app.Application;
import android.net.Uri;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

/**
 * Provides tools to track mobile app usage.
 *
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class AnalyticsTracker {

    private static final String CATEGORY_SERIAL_CODE = "Serial Code";

    private static final String CATEGORY_IVS = "IVS";

    private String referrer;

    // Tracking counts as available when the package holds an XML resource named by
    // TrackerType.APP; getIdentifier yields 0 when none exists.
    public static boolean isTrackerAvailable() {
        return TrackerType.APP.resolveResourceId(LaunchApplication.getInstance()) > 0;
    }

    public AnalyticsTracker(Application application) {
        init(application);
    }

    private void init(Application application) {
    }

    public final synchronized void sendSerialCode(TrackingHit hit) {
        addHit(hit, CATEGORY_SERIAL_CODE);
    }

    public final synchronized void sendIvs(TrackingHit hit) {
        addHit(hit, CATEGORY_IVS);
    }

    public final void send(TrackingHit hit) {

    }

    // The regular price comes from ItemAvailability, passed through the parent's discount when the
    // dictionary uses its parent. The purchase order id goes into hit.label, while the product id
    // and the given label are passed as the category and label arguments.
    public final void trackProduct(Dictionary2 dict, PurchaseItem purchase, String label) {
        TrackingHit hit = new TrackingHit(dict);

        PriceDiscount priceDiscount = ItemAvailability.getPrice(dict);
        if(dict.usesParent()) {
            priceDiscount = dict.getParent().applyDiscount(priceDiscount);
        }
        hit.price = priceDiscount.regularPrice.amount;
        hit.currency = priceDiscount.regularPrice.currency;
        hit.label = purchase.orderId;
        addHitWithLabel(hit, purchase.productId, label);
    }

    public final synchronized void sendAction(TrackingHit hit, TrackingAction action) {
        sendActionWithLabel(hit, action, null);
    }

    public final void sendActionWithLabel(TrackingHit hit, TrackingAction action, String label) {

    }

    public final void sendScreen(String screenName) {

    }

    public final void sendScreenAction(String screenName, TrackingHit hit, TrackingAction action) {

    }

    public final synchronized void sendEvent(final String category, final String action) {
        sendEventWithLabel(category, action, null);
    }

    public final void sendEventWithLabel(final String category, final String action, final String label) {

    }

    // Reruns init with the process-wide application instance.
    public final void startSession() {
        final LaunchApplication launchApplication = LaunchApplication.getInstance();
        init(launchApplication);
    }

    public final synchronized void setReferrer(Uri uri) {
        // A null uri clears the stored referrer.
        this.referrer = uri == null ? null : uri.toString();
    }

    private void addHit(TrackingHit hit, String label) {

    }

    private void addHitWithLabel(TrackingHit hit, String category, String label) {

    }

    // Both flags give IVS_AND_CODE_USER, code only gives CODE_USER, IVS only gives IVS_USER, and
    // neither gives null.
    public static String describeUser(boolean codeUser, boolean ivsUser) {
        return codeUser ? (ivsUser ? "IVS_AND_CODE_USER" : "CODE_USER") :
                (ivsUser ? "IVS_USER" : null);
    }

}
