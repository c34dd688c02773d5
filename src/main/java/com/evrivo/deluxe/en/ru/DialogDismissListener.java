/*
 * Removes the dismissed TrialDialog from BillingManager. This undoes DialogShowListener's
 * registration, so price changes stop reaching a closed dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TrialDialog dialog;

    DialogDismissListener(TrialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BillingManager.getInstance().removeListener(((TrialDialog) dialog));
    }
}
