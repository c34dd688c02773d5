/*
 * Dismisses the serial number dialog when the cancel view it is attached to is clicked.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final SerialNumberDialog dialog;

    CancelClickListener(SerialNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
