/*
 * Progress dialog that writes itself into its owner's progressDialog when started and clears it
 * when stopped, so hideProgress only dismisses a dialog that has started and not stopped.
 */
package com.evrivo.deluxe.en.ru;

import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
final class RestoreProgressDialog extends ProgressDialog {
    final PurchaseRestorer owner;

    RestoreProgressDialog(PurchaseRestorer owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        super.onStart();

        owner.progressDialog = this;
    }

    @Override
    protected final void onStop() {
        super.onStop();

        owner.progressDialog = null;
    }
}
