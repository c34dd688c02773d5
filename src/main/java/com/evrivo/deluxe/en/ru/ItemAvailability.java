package com.evrivo.deluxe.en.ru;

import android.content.SharedPreferences;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.ProductInfo;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Who owns what: the way each product was acquired, kept in the "ia" preferences. */
public enum ItemAvailability {
    UNKNOWN,
    IN_APP,
    FULLPACK,
    MARKET,
    SERIAL,
    IVS_SERIAL;

    private static final Map<String, PurchaseItem> purchases = new HashMap<String, PurchaseItem>();

    private static SharedPreferences prefs() {
        return LaunchApplication.getInstance().getSharedPreferences("ia", 0);
    }

    public static void init() {
        prefs();
    }

    public static void refresh() {
        purchases.clear();
    }

    /** The stored code as it now stands: null when none is stored, UNKNOWN when it no longer holds. */
    public static ItemAvailability getState(Dictionary2 product) {
        return prefs().getString(product.code, null) == null ? null : of(product);
    }

    public static ItemAvailability of(Dictionary2 product) {
        String name = prefs().getString(product.code, null);
        if (name == null) return UNKNOWN;
        ItemAvailability a = valueOf(name);
        Long until = a.getAvailableUntil(product);
        if (until != null && until < System.currentTimeMillis()) return UNKNOWN;
        return a;
    }

    public final Long getAvailableUntil(Dictionary2 product) {
        if (this != SERIAL && this != IVS_SERIAL) return null;
        long until = prefs().getLong("u_" + product.code, 0L);
        return until == 0L ? null : until;
    }

    private static void set(Dictionary2 product, ItemAvailability a, Long until) {
        SharedPreferences.Editor e = prefs().edit().putString(product.code, a.name());
        if (until == null) e.remove("u_" + product.code); else e.putLong("u_" + product.code, until);
        e.apply();
    }

    public static void reset(Dictionary2 product) {
        purchases.remove(product.code);
        prefs().edit().remove(product.code).remove("u_" + product.code).remove("s_" + product.code).apply();
    }

    public static void markRefund(Dictionary2 product) {
        reset(product);
    }

    public static void deactivate(Dictionary2 product) {
        reset(product);
    }

    public static void markStandalone(Dictionary2 product) {
        set(product, MARKET, null);
    }

    // only a purchase in the "purchased" state ("0") grants the product
    public static void applyPurchase(Dictionary2 product, PurchaseItem purchase) {
        if ("0".equals(purchase.purchaseState)) {
            purchases.put(product.code, purchase);
            set(product, product.isCollection() ? FULLPACK : IN_APP, null);
        } else {
            reset(product);
        }
    }

    public static void storeSerial(Dictionary2 product, String serial, String expiry) {
        Long until = null;
        if (expiry != null && expiry.length() > 0) {
            try {
                until = Long.parseLong(expiry);
            } catch (NumberFormatException e) {
                try {
                    until = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expiry).getTime();
                } catch (ParseException pe) {
                    until = 1L; // an unreadable expiry counts as expired
                }
            }
        }
        set(product, SERIAL, until);
        prefs().edit().putString("s_" + product.code, serial).apply();
    }

    public static void setActivatedProducts(Map<Dictionary2, ?> products) {
        for (Dictionary2 product : products.keySet()) {
            set(product, IVS_SERIAL, null);
        }
    }

    public static LinkedList<Dictionary2> getActivatedProducts() {
        LinkedList<Dictionary2> result = new LinkedList<Dictionary2>();
        for (Dictionary2 product : getProducts()) {
            if (of(product) == IVS_SERIAL) result.add(product);
        }
        return result;
    }

    public static List<Dictionary2> getPurchased() {
        List<Dictionary2> result = new ArrayList<Dictionary2>();
        for (Dictionary2 product : getProducts()) {
            if (of(product) != UNKNOWN) result.add(product);
        }
        return result;
    }

    public static List<Pair<Dictionary2, PurchaseItem>> getPurchases() {
        List<Pair<Dictionary2, PurchaseItem>> result = new ArrayList<Pair<Dictionary2, PurchaseItem>>();
        for (Map.Entry<String, PurchaseItem> e : purchases.entrySet()) {
            Dictionary2 product = ProductCatalog.getInstance().findProduct(e.getKey());
            if (product != null) result.add(new Pair<Dictionary2, PurchaseItem>(product, e.getValue()));
        }
        return result;
    }

    public static List<Dictionary2> getProducts() {
        List<Dictionary2> result = new ArrayList<Dictionary2>(ProductCatalog.getInstance().getProductList());
        result.addAll(ProductCatalog.getInstance().getInAppProducts());
        return result;
    }

    public static void applyStoreItems(List<ProductInfo> items) {
        SharedPreferences.Editor e = prefs().edit();
        for (ProductInfo item : items) {
            e.putString("p_" + item.sku.toLowerCase(Locale.US), Price.create(item.priceText, item.price, item.currency).toString());
        }
        e.apply();
    }

    public static PriceDiscount getPrice(Dictionary2 product) {
        Price price = Price.parse2(prefs().getString("p_" + product.code.toLowerCase(Locale.US), null));
        return new PriceDiscount(price, price);
    }
}
