package com.evrivo.deluxe.en.ru.ivs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evrivo.deluxe.en.ru.R;

final class LoginTextWatcher implements TextWatcher {
    final LoginDialog dialog;
    final EditText loginField;
    final View view;
    final EditText passwordField;

    LoginTextWatcher(LoginDialog dialog, EditText loginField, View view, EditText passwordField) {
        this.dialog = dialog;
        this.loginField = loginField;
        this.view = view;
        this.passwordField = passwordField;
    }

    @Override
    public final void afterTextChanged(Editable edt) {
        // Errors are only hidden here; the click listener shows them. The login is trimmed as in
        // that check, so spaces alone keep its error visible.
        if (loginField.getText().toString().trim().length() > 0) {
            view.findViewById(R.id.login_error).setVisibility(View.GONE);
        }
        if (passwordField.getText().toString().length() > 0) {
            view.findViewById(R.id.password_error).setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
