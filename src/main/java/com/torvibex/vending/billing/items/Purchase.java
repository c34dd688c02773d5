package com.torvibex.vending.billing.items;

import com.torvibex.vending.samsung.vo.ItemVo;

import org.json.JSONObject;

/** A purchased item with its payment id and date. */
public final class Purchase extends ItemVo {
    private final String orderId;
    private final String purchaseTime;

    public Purchase(JSONObject json) {
        super(json);
        orderId = json.optString("mPaymentId");
        purchaseTime = String.valueOf(json.optLong("mPurchaseDate"));
    }

    public final String getSku() {
        return getItemId();
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getPurchaseTime() {
        return purchaseTime;
    }
}
