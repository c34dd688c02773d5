/*
 * Handles the user cancelling the login progress dialog. It cancels the login task with
 * interruption, closes the dialog and ends the login flow.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginTask task;

    LoginCancelListener(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Passing true interrupts the background thread during login's sleep. Because the task is
        // cancelled, AsyncTask runs onCancelled instead of onPostExecute, so no result dialog
        // appears.
        task.cancel(true);
        dialog.dismiss();
        task.onLoginFinished();
    }
}
