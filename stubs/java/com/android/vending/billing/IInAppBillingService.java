/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, served by the Play Store
 * app on a device, by no registry). There is no store here: it knows no product details, reports no
 * purchases and every purchase ends unpaid (BILLING_UNAVAILABLE). Only a test's own call to
 * addPurchase puts a purchase in its list.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public final class IInAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final List<String> purchases = new ArrayList<String>();

    private IInAppBillingService() {
    }

    /** For tests: adds a purchase given as the store's purchase JSON (orderId, productId, purchaseTime, ...). */
    public static synchronized void addPurchase(String purchaseJson) {
        purchases.add(purchaseJson);
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    /** The INAPP_PURCHASE_DATA_LIST: one JSON string per owned item. */
    public static synchronized List<String> getPurchases(String packageName) {
        return new ArrayList<String>(purchases);
    }

    /** The DETAILS_LIST for the given skus: this stand-in has no products for sale. */
    public static List<String> getSkuDetails(String packageName, List<String> skus) {
        return new ArrayList<String>();
    }

    public static synchronized int buy(String packageName, String sku) {
        for (String purchase : purchases) {
            if (purchase.contains("\"productId\":\"" + sku + "\"")) {
                return RESULT_ITEM_ALREADY_OWNED;
            }
        }
        return RESULT_BILLING_UNAVAILABLE;
    }
}
