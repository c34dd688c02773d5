/*
 * Refreshes the favorites table when a game result dialog is dismissed.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

import com.evrivo.core.persistent.FavoritesTable;

final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final GameResultDialog      dialog;
    final FavoritesTable favorites;

    DialogDismissListener2(GameResultDialog gameResultDialog, FavoritesTable favoritesTable) {
        dialog = gameResultDialog;
        favorites = favoritesTable;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whichever way the dialog was closed.
        favorites.notifyChanged();
    }
}
