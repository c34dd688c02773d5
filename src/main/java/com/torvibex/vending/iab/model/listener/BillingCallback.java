package com.torvibex.vending.iab.model.listener;

import com.torvibex.vending.iab.model.BillingResult;

public interface BillingCallback {
    void onBillingResult(BillingResult result);
}
