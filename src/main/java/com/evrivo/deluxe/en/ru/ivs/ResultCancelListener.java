package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class ResultCancelListener implements DialogInterface.OnCancelListener {
    final ResultDialog dialog;

    ResultCancelListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface trigger) {
        if (dialog.callback != null) {
            dialog.callback.onResult(dialog);
            // Cleared because cancel() then dismisses the dialog, and the dismiss listener would
            // otherwise call it a second time.
            dialog.callback = null;
        }
    }
}
