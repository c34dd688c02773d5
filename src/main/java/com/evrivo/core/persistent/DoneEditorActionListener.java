/*
 * Lets the keyboard's Done action press the dialog's positive button.
 */
package com.evrivo.core.persistent;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** Handles the done action by pressing the positive button. */
final class DoneEditorActionListener implements TextView.OnEditorActionListener {
  ThemedDialog dialog;

  public DoneEditorActionListener(ThemedDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    boolean ret = false;
    // Done is reported as handled even when the button is missing or disabled, in which case
    // nothing happens. Other actions are left to the default handling.
    if (null != dialog && actionId == EditorInfo.IME_ACTION_DONE) {
      View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      if (null != button && button.isEnabled()) {
        button.callOnClick();
      }
      ret = true;
    }
    return ret;
  }
}
