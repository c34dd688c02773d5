/*
 * Click handler that closes the ProductUnavailableDialog it was built with, whichever view was
 * clicked.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    final ProductUnavailableDialog dialog;

    DialogDismissListener(ProductUnavailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
