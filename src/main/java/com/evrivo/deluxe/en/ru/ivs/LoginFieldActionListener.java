package com.evrivo.deluxe.en.ru.ivs;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class LoginFieldActionListener implements TextView.OnEditorActionListener {
    final LoginDialog dialog;
    final EditText loginField;
    final View view;

    LoginFieldActionListener(LoginDialog dialog, EditText loginField, View view) {
        this.dialog = dialog;
        this.loginField = loginField;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next presses the submit button only when the login is blank. Otherwise false leaves the
        // default focus move in place.
        return actionId == EditorInfo.IME_ACTION_NEXT && loginField.getText().toString().trim().length() == 0 && view.performClick();
    }
}
