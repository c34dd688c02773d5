package com.torvibex.vending;

import java.util.ArrayList;

/** The purchases a store query returned, or the error that stopped it. */
public final class PurchaseInfo {
    public final ErrorCode error;
    public final ArrayList<PurchaseItem> items;

    public PurchaseInfo(ErrorCode error, ArrayList<PurchaseItem> items) {
        this.error = error;
        this.items = items == null ? new ArrayList<PurchaseItem>() : items;
    }
}
