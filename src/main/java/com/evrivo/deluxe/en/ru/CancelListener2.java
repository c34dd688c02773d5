/*
 * Handles a cancel of the serial-check progress dialog by asking the shared SerialDialogManager to
 * cancel its current check, which stops the worker and dismisses the dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

final class CancelListener2 implements DialogInterface.OnCancelListener {
    final ProgressSerialTask owner;

    CancelListener2(ProgressSerialTask owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        SerialDialogManager.getInstance().cancel();
    }
}
