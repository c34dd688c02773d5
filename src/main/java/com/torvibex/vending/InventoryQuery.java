package com.torvibex.vending;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Asks the store for the details and prices of products. */
public final class InventoryQuery {
    private final Context context;

    public InventoryQuery(Context context) {
        this.context = context;
    }

    public final InventoryResult query(List<String> skus) {
        ArrayList<ProductInfo> items = new ArrayList<ProductInfo>();
        try {
            for (String details : IInAppBillingService.getSkuDetails(context.getPackageName(), skus)) {
                JSONObject o = new JSONObject(details);
                items.add(new ProductInfo(o.getString("productId").toUpperCase(), o.optString("type", "inapp"),
                        o.optString("title"), o.optLong("price_amount_micros") / 1000000d, o.optString("price"),
                        o.optString("price_currency_code"), o.optString("description")));
            }
        } catch (JSONException e) {
            return new InventoryResult(ErrorCode.UNKNOWN, null);
        }
        return new InventoryResult(null, items);
    }
}
