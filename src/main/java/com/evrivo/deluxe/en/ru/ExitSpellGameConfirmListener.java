/*
 * Handles the yes button of the exit-game dialog by ending the game activity.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;

final class ExitSpellGameConfirmListener implements View.OnClickListener {
    final ExitSpellGameDialog dialog;
    final Activity              activity;

    ExitSpellGameConfirmListener(ExitSpellGameDialog exitSpellGameDialog, Activity gameActivity) {
        dialog = exitSpellGameDialog;
        activity = gameActivity;
    }

    @Override
    public final void onClick(View v) {
        // Finishing the activity closes the game; the dialog itself is not dismissed here.
        activity.finish();
    }
}
