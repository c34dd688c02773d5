package com.torvibex.vending.samsung.vo;

import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.billing.items.Product;

import java.util.ArrayList;

public final class ItemListResult extends BaseResult {
    public final ArrayList<Product> items;

    public ItemListResult(IapError errorCode, ArrayList<Product> items) {
        super(errorCode);
        this.items = items;
    }
}
