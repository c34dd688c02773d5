/*
 * Click handler that flips the given checkbox, so a tap on its whole row acts like a tap on the
 * box; toggle() also fires the box's change listener.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements View.OnClickListener {
    final FontSettingsPage page;
    final CheckBox checkBox;

    CheckToggleListener(FontSettingsPage fontPage, CheckBox box) {
        this.page = fontPage;
        this.checkBox = box;
    }

    @Override
    public final void onClick(View v) {
        this.checkBox.toggle();
    }
}
