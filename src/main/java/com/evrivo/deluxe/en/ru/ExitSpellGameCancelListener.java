/*
 * Handles the no button of the exit-game dialog: it only dismisses the dialog, and the game goes
 * on.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class ExitSpellGameCancelListener implements View.OnClickListener {
    final ExitSpellGameDialog dialog;

    ExitSpellGameCancelListener(ExitSpellGameDialog exitSpellGameDialog) {
        dialog = exitSpellGameDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
