package com.torvibex.vending;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/** Reads the in-app purchases the store holds for this app. */
public final class VendingClient {
    private final Context context;

    public VendingClient(Context context) {
        this.context = context;
    }

    public final PurchaseInfo queryPurchases() {
        ArrayList<PurchaseItem> items = new ArrayList<PurchaseItem>();
        try {
            for (String data : IInAppBillingService.getPurchases(context.getPackageName())) {
                items.add(PurchaseItem.fromJson(data));
            }
        } catch (JSONException e) {
            return new PurchaseInfo(ErrorCode.UNKNOWN, null);
        }
        return new PurchaseInfo(null, items);
    }

    public final PurchaseInfo queryPurchasesByIds(Collection<?> productIds) {
        PurchaseInfo all = queryPurchases();
        if (all.error != null) {
            return all;
        }
        ArrayList<PurchaseItem> items = new ArrayList<PurchaseItem>();
        for (PurchaseItem item : all.items) {
            if (productIds.contains(item.productId)) {
                items.add(item);
            }
        }
        return new PurchaseInfo(null, items);
    }
}
