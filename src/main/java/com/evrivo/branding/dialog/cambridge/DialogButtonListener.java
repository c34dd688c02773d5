/*
 * Callback the host activity implements to learn which DialogButton of a CambridgeFCDialog was
 * clicked.
 */
package com.evrivo.branding.dialog.cambridge;

public interface DialogButtonListener
{
    void onButtonClick(CambridgeFCDialog dialog, DialogButton btn);
}
