/*
 * Result callback for the generic login error dialog. It ends the login flow by calling the task's
 * onLoginFinished.
 */
package com.evrivo.deluxe.en.ru.ivs;

final class DismissLoginAction implements ResultCallback {
    final LoginTask task;

    DismissLoginAction(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(ResultDialog dialog) {
        task.onLoginFinished();
    }
}
