/*
 * Result callback for the bad-credentials dialog. It only calls onLoginFinished, so any new login
 * attempt is up to the LoginTask subclass.
 */
package com.evrivo.deluxe.en.ru.ivs;

final class RetryLoginAction implements ResultCallback {
    final LoginTask task;

    RetryLoginAction(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(ResultDialog dialog) {
        task.onLoginFinished();
    }
}
