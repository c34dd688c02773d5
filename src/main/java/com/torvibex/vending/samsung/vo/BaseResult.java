package com.torvibex.vending.samsung.vo;

import com.torvibex.vending.billing.errors.IapError;

public class BaseResult {
    public final IapError errorCode;

    public BaseResult(IapError errorCode) {
        this.errorCode = errorCode;
    }
}
