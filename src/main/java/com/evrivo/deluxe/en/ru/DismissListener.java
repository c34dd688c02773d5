/*
 * Runs when the empty-result dialog shown by PurchaseRestorer.onResult closes, and tells
 * IvsManager which products changed, passing the refunded ids.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

import com.evrivo.deluxe.en.ru.ivs.IvsManager;

import java.util.LinkedList;

@SuppressWarnings("deprecation")
final class DismissListener implements DialogInterface.OnDismissListener {
    final PurchaseRestorer owner;
    final boolean notifyOnDismiss;
    final LinkedList updatedIds;
    final LinkedList refundIds;

    DismissListener(PurchaseRestorer owner, boolean notifyOnDismiss, LinkedList updatedIds, LinkedList refundIds) {
        this.owner = owner;
        this.notifyOnDismiss = notifyOnDismiss;
        this.updatedIds = updatedIds;
        this.refundIds = refundIds;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // notifyOnDismiss carries the newLicenses flag from onResult, so the notice fires only
        // after IVS licenses changed.
        if (notifyOnDismiss) {
            IvsManager.notifyProductsChanged(refundIds);
        }
    }
}
