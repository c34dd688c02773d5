/*
 * Submits the serial from the OK button of a rebuilt view. The four parts are joined with hyphens
 * and upper-cased using English rules, e.g. abc123, 12345, 67890, 11111 becomes
 * ABC123-12345-67890-11111.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;

import java.util.Locale;

final class SerialOkClickListener implements View.OnClickListener {

    final SerialNumberDialog dialog;

    SerialOkClickListener(SerialNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.registerSerial((dialog.serialPart1.getText() + "-" + dialog.serialPart2.getText() + "-" + dialog.serialPart3.getText() + "-" + dialog.serialPart4.getText()).toUpperCase(Locale.ENGLISH));
    }
}
