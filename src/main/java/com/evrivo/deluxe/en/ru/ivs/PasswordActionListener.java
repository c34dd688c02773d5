package com.evrivo.deluxe.en.ru.ivs;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordActionListener implements TextView.OnEditorActionListener {
    final LoginDialog dialog;
    final View view;

    PasswordActionListener(LoginDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView passEdt, int actionId, KeyEvent event) {
        // Done submits through the OK button. Any other action returns false and gets the default
        // handling.
        return actionId == EditorInfo.IME_ACTION_DONE && view.performClick();
    }
}
