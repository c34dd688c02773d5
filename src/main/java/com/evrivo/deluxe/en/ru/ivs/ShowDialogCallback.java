package com.evrivo.deluxe.en.ru.ivs;

final class ShowDialogCallback implements ResultCallback {
    final LoginDialog dialog;

    /**
     * Shows the login dialog again once the {@link ResultDialog} closes.
     */
    ShowDialogCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(ResultDialog trigger) {
        // Reopens the same LoginDialog instance so the user can try again.
        dialog.show();
    }
}
