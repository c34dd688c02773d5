package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
    final ResultDialog dialog;

    ResultDismissListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface trigger) {
        // Not cleared here, so if the dialog is shown again and closed with OK, the same callback
        // runs again.
        if (dialog.callback != null) {
            dialog.callback.onResult(dialog);
        }
    }
}
