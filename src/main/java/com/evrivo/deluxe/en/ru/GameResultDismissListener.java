package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

import com.evrivo.core.persistent.FavoritesTable;

final class GameResultDismissListener implements DialogInterface.OnDismissListener {
    final GameResultDialog dialog;
    final FavoritesTable favoritesTable;

    GameResultDismissListener(GameResultDialog dialog, FavoritesTable favoritesTable) {
        this.dialog = dialog;
        this.favoritesTable = favoritesTable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        favoritesTable.close();
    }
}
