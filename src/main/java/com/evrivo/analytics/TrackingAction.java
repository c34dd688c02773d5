/*
 * Tracking actions, each with a category string and a numeric step value rising from details to
 * checkout.
 */
package com.evrivo.analytics;

public enum TrackingAction {
    SHOW_DESCRIPTION("detail", 1),
    DEMO("click", 2),
    PROMO("click", 2),
    GO_TO_BUY("checkout_option", 3);

    private int value;
    private String category;

    TrackingAction(String category, int value) {
        this.category = category;
        this.value = value;
    }
}
