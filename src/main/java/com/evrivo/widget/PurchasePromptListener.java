package com.evrivo.widget;

import com.evrivo.deluxe.en.ru.purchase.PurchaseViews;

/**
 * Accepting the offer to buy the sound does what the buy button does.
 */
final class PurchasePromptListener implements Runnable {
    final PurchaseViews purchaseViews;

    PurchasePromptListener(PurchaseViews purchaseViews) {
        this.purchaseViews = purchaseViews;
    }

    @Override
    public final void run() {
        purchaseViews.buyPanel.onClick(purchaseViews.buyPanel.buyButton);
    }
}
