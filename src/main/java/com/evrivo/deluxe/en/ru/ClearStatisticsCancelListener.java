/*
 * Handles the cancel button of the clear-statistics dialog: a tap only dismisses the dialog, and
 * the stored statistics stay untouched.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class ClearStatisticsCancelListener implements View.OnClickListener {
    final ClearStatisticsDialog dialog;

    ClearStatisticsCancelListener(ClearStatisticsDialog clearStatisticsDialog) {
        dialog = clearStatisticsDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
