package com.torvibex.vending.samsung.vo;

import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.billing.items.Purchase;

public final class PurchaseResult extends BaseResult {
    /** the purchase the payment returned */
    public final Purchase purchase;
    /** the same purchase as the store lists it afterwards */
    public final Purchase verification;

    public PurchaseResult(IapError errorCode, Purchase purchase, Purchase verification) {
        super(errorCode);
        this.purchase = purchase;
        this.verification = verification;
    }
}
