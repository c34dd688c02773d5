package com.torvibex.vending.iab.model;

import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.billing.items.Purchase;

import java.util.ArrayList;

/** The purchased items of a group, or the error that stopped the query. */
public final class BillingResult {
    public final ArrayList<Purchase> items;
    public final IapError error;

    public BillingResult(ArrayList<Purchase> items, IapError error) {
        this.items = items;
        this.error = error;
    }
}
