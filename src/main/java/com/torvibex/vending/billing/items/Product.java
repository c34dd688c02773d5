package com.torvibex.vending.billing.items;

import com.torvibex.vending.samsung.vo.ItemVo;

import org.json.JSONObject;

/** An item offered for sale: its sku is the item id, which is also the value a payment is started with. */
public final class Product extends ItemVo {

    public Product(JSONObject json) {
        super(json);
    }

    public final String getSku() {
        return getItemId();
    }

    public final String getValue() {
        return getItemId();
    }
}
