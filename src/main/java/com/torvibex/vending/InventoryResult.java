package com.torvibex.vending;

import java.util.ArrayList;

public final class InventoryResult {
    public final ErrorCode error;
    public final ArrayList<ProductInfo> items;

    public InventoryResult(ErrorCode error, ArrayList<ProductInfo> items) {
        this.error = error;
        this.items = items == null ? new ArrayList<ProductInfo>() : items;
    }
}
