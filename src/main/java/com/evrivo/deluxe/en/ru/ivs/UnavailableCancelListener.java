package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class UnavailableCancelListener implements DialogInterface.OnCancelListener {
    final UnavailableProductsDialog dialog;

    UnavailableCancelListener(UnavailableProductsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface trigger) {
        if (dialog.callback != null) {
            dialog.callback.onResult(dialog);
            // Cleared so the dismiss that follows cancel() does not call the callback a second
            // time.
            dialog.callback = null;
        }
    }
}
