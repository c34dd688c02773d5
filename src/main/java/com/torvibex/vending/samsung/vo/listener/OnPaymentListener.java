package com.torvibex.vending.samsung.vo.listener;

import com.torvibex.vending.samsung.vo.PurchaseResult;

public interface OnPaymentListener {
    void onVerified(PurchaseResult result);
}
