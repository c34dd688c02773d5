/*
 * Stand-in for Samsung's in-app purchase service (IAPConnector, served by the Samsung Apps store
 * app on a device, by no registry). There is no store here: it lists no items for sale, reports no
 * purchased items and every payment fails. Only a test's own call to addPurchase puts an item in the
 * purchased list.
 */
package com.sec.android.iap;

import java.util.ArrayList;
import java.util.List;

public final class IAPConnector {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_PAYMENT_FAILED = -1003;
    public static final int ERROR_ALREADY_PURCHASED = -1005;

    private static final List<String> purchases = new ArrayList<String>();

    private IAPConnector() {
    }

    /** For tests: adds a purchased item given as the store's JSON (mItemId, mPaymentId, mPurchaseDate, ...). */
    public static synchronized void addPurchase(String itemJson) {
        purchases.add(itemJson);
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    /** The items of the group offered for sale, one JSON string each: none here. */
    public static List<String> getItemList(String groupId) {
        return new ArrayList<String>();
    }

    public static synchronized List<String> getPurchasedItems(String groupId) {
        return new ArrayList<String>(purchases);
    }

    public static synchronized int startPayment(String groupId, String itemId) {
        for (String purchase : purchases) {
            if (purchase.contains("\"mItemId\":\"" + itemId + "\"")) {
                return ERROR_ALREADY_PURCHASED;
            }
        }
        return ERROR_PAYMENT_FAILED;
    }
}
