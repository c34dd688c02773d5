package com.evrivo.widget;

import android.view.View;

final class SnackbarActionListener implements View.OnClickListener {
    final Snackbar snackbar;
    final View.OnClickListener action;

    SnackbarActionListener(Snackbar snackbar, View.OnClickListener action) {
        this.snackbar = snackbar;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.onClick(v);
        snackbar.dismiss();
    }
}
