package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class UnavailableDismissListener implements DialogInterface.OnDismissListener {
    final UnavailableProductsDialog dialog;

    UnavailableDismissListener(UnavailableProductsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface trigger) {
        if (dialog.callback != null) {
            // Reached after every close. After a cancel, the callback is already null here.
            dialog.callback.onResult(dialog);
        }
    }
}
