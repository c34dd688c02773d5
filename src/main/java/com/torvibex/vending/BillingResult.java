package com.torvibex.vending;

import com.android.vending.billing.IInAppBillingService;

public enum BillingResult {
    OK,
    USER_CANCELED,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    ERROR,
    ALREADY_OWNED;

    static BillingResult fromCode(int code) {
        switch (code) {
            case IInAppBillingService.RESULT_OK:
                return OK;
            case IInAppBillingService.RESULT_USER_CANCELED:
                return USER_CANCELED;
            case IInAppBillingService.RESULT_BILLING_UNAVAILABLE:
                return BILLING_UNAVAILABLE;
            case IInAppBillingService.RESULT_ITEM_UNAVAILABLE:
                return ITEM_UNAVAILABLE;
            case IInAppBillingService.RESULT_DEVELOPER_ERROR:
                return DEVELOPER_ERROR;
            case IInAppBillingService.RESULT_ITEM_ALREADY_OWNED:
                return ALREADY_OWNED;
            default:
                return ERROR;
        }
    }
}
