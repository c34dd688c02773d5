/*
 * Builds a lookup table indexed by IapError ordinal. Each listed constant gets an integer from 1
 * to 16, in the order written, so ALREADY_PURCHASED's slot holds 1 and PAYMENT_CANCELLED's slot
 * holds 16. Slots for any constants not listed keep the array default of 0.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.vending.billing.errors.IapError;

final class IapErrorSwitchMap {
    /**
     * Sized from IapError.values() when this class initialises, so its length matches the enum
     * present at runtime and every ordinal is a valid index.
     */
    static final int[] errorCodes = new int[IapError.values().length];

    static {
        // Each assignment has its own try block. If a constant is absent from the runtime IapError
        // class, the NoSuchFieldError skips only that slot, leaving it 0, rather than failing the
        // whole static initialiser.
        try {
            errorCodes[IapError.ALREADY_PURCHASED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.INVALID_IAP_PACKAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.NOTFOUND_IAP_PACKAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.UPDATE_IAP_PACKAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.INIT_IAP_FAIL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.BIND_FAIL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.PAYMENT_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.PAYMENT_NO_DATA_IAP.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.PAYMENT_VERIFY_FAILED.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.AUTHENTICATION_UNDEFINED.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.GET_PURCHASED_FAIL.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.GET_AVALIABLE_FAIL.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.PRODUCT_DOES_NOT_EXIST.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.UNDEFINED.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.AUTHENTICATION_CANCELED.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[IapError.PAYMENT_CANCELLED.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
