/*
 * Cancels the current purchase through PurchaseManager when the purchase progress dialog is
 * cancelled.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final PurchaseFlow flow;

    CancelListener(PurchaseFlow flow) {
        this.flow = flow;
    }

    public final void onCancel(DialogInterface dialog) {
        // Cancels whichever flow PurchaseManager currently holds as active, not the stored flow.
        PurchaseManager.getInstance().cancelPurchase();
    }
}
