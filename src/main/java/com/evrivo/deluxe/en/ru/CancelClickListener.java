/*
 * Closes the test-mode dialog without writing anything, so checkbox changes made since it opened
 * are dropped.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final TestModeDialog dialog;

    CancelClickListener(TestModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
