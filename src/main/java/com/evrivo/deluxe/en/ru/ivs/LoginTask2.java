package com.evrivo.deluxe.en.ru.ivs;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.billing.model.Credentials;

final class LoginTask2 extends LoginTask {
    final LoginDialog dialog;

    LoginTask2(LoginDialog dialog, ActionBarActivity activity, Credentials request) {
        super(activity, request);
        this.dialog = dialog;
    }

    @Override
    protected final void onLoginFinished() {
        // Shows the same dialog instance that onPreExecute hid.
        dialog.show();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Hidden while the login runs, after the base class has prepared.
        dialog.dismiss();
    }
}
