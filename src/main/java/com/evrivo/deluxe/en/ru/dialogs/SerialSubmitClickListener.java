/*
 * Submits the serial from the OK button of the first-built view, reaching the dialog through the
 * show listener that created it. The parts are hyphen-joined and upper-cased using English rules,
 * so the user's locale cannot change the casing.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;

import java.util.Locale;

final class SerialSubmitClickListener implements View.OnClickListener {
    final OnSerialDialogShowListener owner;

    SerialSubmitClickListener(OnSerialDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SerialNumberDialog dialog = owner.dialog;
        dialog.registerSerial((dialog.serialPart1.getText() + "-" + dialog.serialPart2.getText() + "-" + dialog.serialPart3.getText() + "-" + dialog.serialPart4.getText()).toUpperCase(Locale.ENGLISH));
    }
}
