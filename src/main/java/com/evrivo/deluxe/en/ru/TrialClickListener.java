/*
 * Starts trial activation for the dialog and disables the buy button while activation runs. Only
 * then does it install a cancel listener bound to this task, so cancelling the dialog stops that
 * task.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

import com.torvibex.security.trial.TrialActivationTask;

final class TrialClickListener implements View.OnClickListener {
    final TrialDialog dialog;

    TrialClickListener(TrialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final TrialActivationTask task = new TrialActivationTask();
        task.execute(dialog);
        dialog.buyButton.setEnabled(false);
        dialog.setOnCancelListener(new TrialCancelListener(this, task));
    }
}
