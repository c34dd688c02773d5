/*
 * Dismisses the cross-reference dialog on click; the dialog attaches it to the border view around
 * its content, so taps there close it.
 */
package com.evrivo.branding.dialog;

import android.view.View;

final class OutsideTouchListener implements View.OnClickListener {
    final CrossRefDialog dialog;

    private OutsideTouchListener(CrossRefDialog dialog) {
        this.dialog = dialog;
    }

    OutsideTouchListener(CrossRefDialog dialog, byte ignored) {
        this(dialog);
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
