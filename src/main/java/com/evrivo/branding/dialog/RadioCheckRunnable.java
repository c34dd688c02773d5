/*
 * Checks one of three radio buttons according to the RegisterDialogState in the dialog's args: 0
 * checks the first, 1 the second and 2 the third, while any other value leaves all three
 * unchanged.
 */
package com.evrivo.branding.dialog;

import android.widget.RadioButton;

final class RadioCheckRunnable implements Runnable
{
    final RegisterDialog dialog;
    final RadioButton firstRadio, secondRadio, thirdRadio;

    RadioCheckRunnable(RegisterDialog dialog, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio)
    {
        this.dialog = dialog;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    @Override
    public final void run()
    {
        // dialogArgs must be a RegisterDialogState, or the cast throws ClassCastException.
        switch (((RegisterDialogState) dialog.dialogArgs).state)
        {
            case 0:
                firstRadio.setChecked(true);
                break;
            case 1:
                secondRadio.setChecked(true);
                break;
            case 2:
                thirdRadio.setChecked(true);
                break;
        }
    }
}
