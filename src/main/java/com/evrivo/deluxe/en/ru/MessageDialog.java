package com.evrivo.deluxe.en.ru;

import android.support.v4.app.FragmentActivity;

public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(FragmentActivity activity, String title, String message) {
        if (title == null) {
            Dialogs.showMessage(activity, message);
        } else {
            Dialogs.showErrorDialogWithTitle(activity, title, message);
        }
    }
}
