/*
 * Registers the shown TrialDialog with BillingManager. While it is visible, its onChanged callback
 * can then refresh the buy button's price.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final TrialDialog dialog;

    DialogShowListener(TrialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BillingManager.getInstance().addListener(((TrialDialog) dialog));
    }
}
