/*
 * OK button handler that cancels the dialog; Dialog.cancel also dismisses it, so the dismiss
 * listener still runs.
 */
package com.evrivo.branding.favourites;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ImportFavouritesDialog dialog;

    CancelClickListener(ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
