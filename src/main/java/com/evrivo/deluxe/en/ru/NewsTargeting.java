/*
 * Keeps the qualifying in-app product codes as one string in the NEWS_TARGETING preferences under
 * PRCS and re-registers with NewsChecker when that string changes. forceReRegister2 gathers
 * products from the three catalog lists, filters them, builds the string with buildPrcs and
 * compares it with the stored value; getPrcs only reads the stored value.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.component.news.NewsChecker;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class NewsTargeting {

    public static String getPrcs() {
        return getPrefs().getString("PRCS", null);
    }

    /**
     * Returns null for no products, the single code unchanged for one, and otherwise the codes
     * sorted and comma-joined, e.g. codes B and A give "A,B"; sorting makes the string independent
     * of catalog order.
     */
    private static String buildPrcs(Collection<Dictionary2> productList) {
        if (productList.isEmpty()) {
            return null;
        }
        final List<String> codes = new LinkedList<String>();
        for (final Dictionary2 product : productList) {
            codes.add(product.code);
        }
        if (1 == codes.size()) {
            return codes.get(0);
        } else {
            Collections.sort(codes);
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < codes.size(); i++) {
                builder.append(0 == i ? "" : ",").append(codes.get(i));
            }
            return builder.toString();
        }
    }

    /**
     * Collects the codes of the in-app products and re-registers for news when they differ from the stored ones.
     */
    public static void forceReRegister2() {
        final Collection<Dictionary2> result = new ArrayList<Dictionary2>();
        // A product present in more than one catalog list is added once per list, so its code can
        // appear more than once.
        ArrayList<Dictionary2> products = new ArrayList<Dictionary2>(ProductCatalog.getInstance().getProductList());
        products.addAll(ProductCatalog.getInstance().getInAppProducts());
        products.addAll(ProductCatalog.getInstance().getExtraProducts());
        for (final Dictionary2 product : products) {
            // Because && binds tighter than ||, a product is kept only when its own availability
            // is IN_APP and it is discounted, has no parent, or its parent's parent maps to
            // ItemAvailability.UNKNOWN.
            if (!product.isDiscounted() && null != product.getParent()
                    && !ItemAvailability.UNKNOWN.equals(ItemAvailability.of(product.getParent().getParent()))
                    || !ItemAvailability.IN_APP.equals(ItemAvailability.of(product))) {
                continue;
            }
            result.add(product);
        }
        final String prcs = buildPrcs(result);
        final PrcsPair pair = new PrcsPair(prcs, getPrefs().getString("PRCS", null));
        new StringBuilder("forceReRegister() called with: pair = [").append(pair).append("]");
        new StringBuilder("NewsTargeting.forceReRegister eq Prcs  : ")
                .append(SafeEquality.equal(pair.newPrcs, pair.prevPrcs));
        if (!SafeEquality.equal(pair.newPrcs, pair.prevPrcs)) {
            // The new value is saved before registering, so a later call with the same products
            // finds it equal and skips registration.
            getPrefs().edit().putString("PRCS", pair.newPrcs).apply();
            final Context context = LaunchApplication.getInstance().getApplicationContext();
            NewsChecker.getInstance().register(context);
        }
    }

    /**
     * The preferences are looked up from the application on every call rather than cached.
     */
    private static SharedPreferences getPrefs() {
        return LaunchApplication.getInstance().getSharedPreferences("NEWS_TARGETING", Context.MODE_PRIVATE);
    }
}
