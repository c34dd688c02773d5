/*
 * Opens the manage screen of the user's dictionaries from the task's activity when the logged-in
 * dialog reports its result.
 */
package com.evrivo.deluxe.en.ru.ivs;

import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;

final class OpenManageAction implements ResultCallback {
    final LoginTask task;

    OpenManageAction(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(ResultDialog dialog) {
        ScreenNavigator.postOrRun(null, task.activity, Screen.MY_DICTIONARIES_MANAGE);
    }
}
