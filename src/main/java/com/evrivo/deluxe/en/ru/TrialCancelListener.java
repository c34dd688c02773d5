/*
 * Cancels the TrialActivationTask when the user cancels the TrialDialog, for example with the back
 * key. TrialClickListener installs this listener only after it starts that task.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

import com.torvibex.security.trial.TrialActivationTask;

final class TrialCancelListener implements DialogInterface.OnCancelListener {
    final TrialClickListener clickListener;
    final TrialActivationTask task;

    TrialCancelListener(TrialClickListener clickListener, TrialActivationTask task) {
        this.clickListener = clickListener;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
