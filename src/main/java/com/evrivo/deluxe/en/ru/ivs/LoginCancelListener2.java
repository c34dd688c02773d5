package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;

final class LoginCancelListener2 implements View.OnClickListener {
    final LoginDialog dialog;

    LoginCancelListener2(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() rather than dismiss(), so any cancel listener runs before the dialog closes.
        dialog.cancel();
    }
}
