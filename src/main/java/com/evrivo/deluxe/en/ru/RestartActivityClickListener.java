/*
 * Restarts the game from a result dialog by launching the activity again with its current intent.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;

final class RestartActivityClickListener implements View.OnClickListener {
    final GameResultDialog      dialog;
    final Activity activity;

    RestartActivityClickListener(GameResultDialog gameResultDialog, Activity gameActivity) {
        dialog = gameResultDialog;
        activity = gameActivity;
    }

    @Override
    public final void onClick(View v) {
        // The new instance is started before the current one finishes, and the dialog is dismissed
        // last.
        activity.startActivity(activity.getIntent());
        activity.finish();
        dialog.dismiss();
    }
}
