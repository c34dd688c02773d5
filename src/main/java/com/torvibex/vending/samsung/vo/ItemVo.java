package com.torvibex.vending.samsung.vo;

import org.json.JSONObject;

/** An item of the Samsung store as its JSON describes it. */
public class ItemVo {
    private final String itemId;
    private final String itemName;
    private final Double itemPrice;
    private final String itemPriceString;
    private final String currencyCode;
    private final String itemDesc;
    private final String type;

    protected ItemVo(JSONObject json) {
        itemId = json.optString("mItemId");
        itemName = json.optString("mItemName");
        itemPrice = json.optDouble("mItemPrice", 0);
        itemPriceString = json.optString("mItemPriceString");
        currencyCode = json.optString("mCurrencyCode");
        itemDesc = json.optString("mItemDesc");
        type = json.optString("mType");
    }

    public final String getItemId() {
        return itemId;
    }

    public final String getItemName() {
        return itemName;
    }

    public final Double getItemPrice() {
        return itemPrice;
    }

    public final String getItemPriceString() {
        return itemPriceString;
    }

    public final String getCurrencyCode() {
        return currencyCode;
    }

    public final String getItemDesc() {
        return itemDesc;
    }

    public final String getType() {
        return type;
    }
}
