/*
 * Helpers for billing data. They map an IapError to a string resource, look up a product's value
 * by SKU, convert purchases into PurchaseItem records, and keep either only "oem"-typed products
 * or only the others, depending on the app.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.vending.PurchaseItem;
import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.billing.items.Product;
import com.torvibex.vending.billing.items.Purchase;
import com.evrivo.core.BuildMode;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class IapUtils {

    /**
     * Several errors share one message. AUTHENTICATION_CANCELED and PAYMENT_CANCELLED have no case
     * here, so they reach default and throw IllegalArgumentException; callers must deal with those
     * first. A null error throws NullPointerException from the switch itself.
     */
    public static int getErrorMessageId(IapError error) {
        switch (error) {
            case INVALID_IAP_PACKAGE:
            case NOTFOUND_IAP_PACKAGE:
            case UPDATE_IAP_PACKAGE:
            case INIT_IAP_FAIL:
            case BIND_FAIL:
                return R.string.iap_error_iap_package;

            case ALREADY_PURCHASED:
                return R.string.iap_error_already_purchased;

            case PAYMENT_FAILED:
            case PAYMENT_NO_DATA_IAP:
            case PAYMENT_VERIFY_FAILED:
                return R.string.iap_error_payment_failed;

            case GET_AVALIABLE_FAIL:
            case GET_PURCHASED_FAIL:
            case PRODUCT_DOES_NOT_EXIST:
            case UNDEFINED:
                return R.string.iap_error_undefined_or_product_does_not_exist;

            case AUTHENTICATION_UNDEFINED:
                return R.string.iap_error_authentication_getpurchased_getavaliable;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the value of the first product whose SKU equals the given one, ignoring case, or
     * null when none matches. Any exception during the scan, such as a null list or a product with
     * a null SKU, is swallowed and also gives null.
     */
    public static <T extends Product> String findValueBySku(Collection<T> list, String sku) {
        try {
            for (Product item : list) {
                if (item.getSku().equalsIgnoreCase(sku)) {
                    return item.getValue();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static ArrayList<PurchaseItem> toPurchaseList(Collection<Purchase> list) {
        ArrayList<PurchaseItem> result = new ArrayList<>();
        for (Purchase item : list) {
            // Only the order id, SKU and purchase time come from the purchase. The SKU fills two
            // argument positions, and the remaining arguments are fixed strings.
            result.add(new PurchaseItem(
                    item.getOrderId(),
                    "package.name",
                    item.getSku(),
                    item.getPurchaseTime(),
                    "0",
                    item.getSku(),
                    "purchaseToken"
            ));
        }
        return result;
    }

    public static ArrayList<? extends Product> filterByOem(Collection<? extends Product> list) {
        // OEM products are returned only for a system app or a TEST build, and the other products
        // only otherwise, so the two groups never mix. For types [oem, inapp, oem], a system app
        // gets the two oem items and a regular app gets the one inapp item.
        boolean showOem = AppUtils.isSystemApp() || BuildMode.CURRENT == BuildMode.TEST;
        // The capacity is only a sizing hint, roughly half the input plus two.
        ArrayList<Product> result = new ArrayList<>(list.size() / 2 + 2);
        for (Product item : list) {
            if ("oem".equalsIgnoreCase(item.getType())) {
                if (showOem) result.add(item);
            } else {
                if (!showOem) result.add(item);
            }
        }
        return result;
    }
}
