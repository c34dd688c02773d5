package com.evrivo.widget;

final class SnackbarDismissRunnable implements Runnable {
    final Snackbar snackbar;

    SnackbarDismissRunnable(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void run() {
        snackbar.dismiss();
    }
}
