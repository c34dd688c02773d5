/*
 * Forwards a click on one bound view to the dialog's DialogButtonListener along with the
 * DialogButton it was wired for, so the host can tell which button was pressed. It throws
 * IllegalStateException if no listener is attached.
 */
package com.evrivo.branding.dialog.cambridge;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
    final CambridgeFCDialog dialog;
    final DialogButton button;

    ButtonClickListener(CambridgeFCDialog dialog, DialogButton button)
    {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(View v)
    {
        if (null != dialog.listener)
            dialog.listener.onButtonClick(dialog, button);
        else
            throw new IllegalStateException("Dialog buttons click listener is null");
    }
}
