/*
 * Completion button handler that tells the dialog's callback add was chosen, then dismisses the
 * dialog, which also fires its dismiss listener.
 */
package com.evrivo.branding.favourites;

import android.view.View;

final class AddFavouritesClickListener implements View.OnClickListener {
    final ImportFavouritesDialog dialog;

    AddFavouritesClickListener(ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.callback.onAddClicked();
        dialog.dismiss();
    }
}
