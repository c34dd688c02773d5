package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.net.HashException;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;

final class LoginClickListener implements View.OnClickListener {
    final LoginDialog dialog;
    final EditText loginField;
    final EditText passwordField;
    final ActionBarActivity activity;
    final View view;

    LoginClickListener(LoginDialog dialog, EditText loginField, EditText passwordField, ActionBarActivity activity, View view) {
        this.dialog = dialog;
        this.loginField = loginField;
        this.passwordField = passwordField;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Only the login is trimmed. A password made only of spaces counts as non-empty and is
        // used as typed.
        String login = loginField.getText().toString().trim(), pass = passwordField.getText().toString();
        if (login.length() > 0 && pass.length() > 0) {
            AppUtils.hideKeyboard(loginField);
            AppUtils.hideKeyboard(passwordField);
            // Attempt login and process unsuccessful iterations
            if (!AppUtils.isOnline()) {
                // Offline, the attempt stops here. The dialog stays open, so the user can retry
                // without retyping.
                Toast.makeText(LaunchApplication.getInstance(), R.string.ivs_check_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            Credentials creds = null;
            try {
                creds = Credentials.fromUserInput(new IvsSettings(activity.getApplicationContext()), login, pass);
            } catch (HashException he) {
                he.printStackTrace();
                new ResultDialog(activity, activity.getString(R.string.ivs_error_bad_username_or_password)).setCallback(new ShowDialogCallback(dialog)).show();
            }
            // Runs in parallel. LoginTask2 hides this dialog before it starts and shows it again
            // when the login finishes.
            DictionaryUtils.executeParallel(new LoginTask2(dialog, activity, creds), new Void[0]);
        } else if (login.length() == 0) {
            loginField.requestFocus();
            view.findViewById(R.id.login_error).setVisibility(View.VISIBLE);
        } else if (pass.length() == 0) {
            passwordField.requestFocus();
            view.findViewById(R.id.password_error).setVisibility(View.VISIBLE);
        }
    }
}
