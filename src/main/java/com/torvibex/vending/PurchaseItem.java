package com.torvibex.vending;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A purchase as the store reports it (the fields of its purchase JSON). */
public final class PurchaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String orderId;
    public final String packageName;
    public final String productId;
    public final String purchaseTime;
    public final String purchaseState;
    public final String developerPayload;
    public final String purchaseToken;
    public String quantity = "1";

    public PurchaseItem(String orderId, String packageName, String productId, String purchaseTime,
            String purchaseState, String developerPayload, String purchaseToken) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
    }

    static PurchaseItem fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        PurchaseItem item = new PurchaseItem(o.optString("orderId"), o.optString("packageName"), o.getString("productId"),
                String.valueOf(o.optLong("purchaseTime")), String.valueOf(o.optInt("purchaseState")),
                o.optString("developerPayload"), o.optString("purchaseToken"));
        item.quantity = String.valueOf(o.optInt("quantity", 1));
        return item;
    }
}
