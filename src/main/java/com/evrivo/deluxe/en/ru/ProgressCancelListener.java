/*
 * When the progress dialog is cancelled, asks RestoreManager to cancel the current restore instead
 * of calling the owner directly.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseRestorer owner;

    ProgressCancelListener(PurchaseRestorer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        RestoreManager.getInstance().cancelRestore();
    }
}
