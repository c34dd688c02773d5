package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;

final class LogoutCancelListener implements View.OnClickListener {
    final LogoutDialog dialog;

    LogoutCancelListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() runs any cancel listener, then dismisses the dialog.
        dialog.cancel();
    }
}
