/*
 * Once the serial dialog is first shown, wires its OK button to submit the entered serial and sets
 * the button's enabled state from the current input.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.DialogInterface;

final class OnSerialDialogShowListener implements DialogInterface.OnShowListener {
    final SerialNumberDialog dialog;

    OnSerialDialogShowListener(SerialNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface d) {
        dialog.okButton.setOnClickListener(new SerialSubmitClickListener(this));
        dialog.updateOkState();
    }
}
