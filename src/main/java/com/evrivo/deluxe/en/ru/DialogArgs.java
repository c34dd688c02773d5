package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashMap;

/**
 * Data the purchase dialogs show: the prices of the products (kept until the store data change)
 * and the checks and events around them.
 */
public final class DialogArgs {
    private static final HashMap<String, PriceDiscount> prices = new HashMap<String, PriceDiscount>();

    public static synchronized PriceDiscount getPriceInfo(Dictionary2 product) {
        PriceDiscount info = prices.get(product.code);
        if (info == null) {
            info = product.getInfo();
            prices.put(product.code, info);
        }
        return info;
    }

    public static synchronized void invalidate() {
        prices.clear();
    }

    /** After a purchase: prices and menus shown for the products are out of date. */
    public static void update(ActionBarActivity activity, Dictionary2 product) {
        invalidate();
        activity.supportInvalidateOptionsMenu();
    }

    public static void trackSelection() {
        LaunchApplication.getInstance().getEngine().sendEventWithLabel("PURCHASE_DIALOG", "SELECT_LANGUAGE", null);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
