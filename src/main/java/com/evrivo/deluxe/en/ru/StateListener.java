package com.evrivo.deluxe.en.ru;

/**
 * Registered through BillingManager. It fires only after store results are actually applied.
 */
public interface StateListener {
    /** Called after product information has been updated from the store. */
    void onChanged();
}
