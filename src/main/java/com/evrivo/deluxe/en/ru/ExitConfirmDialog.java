/*
 * Asks whether to leave the game. No cancels the dialog, and Yes finishes the activity and opens
 * the current product's dictionaries screen. The back key also cancels it, but a touch outside
 * does not.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ExitConfirmDialog extends Dialog {
  public ExitConfirmDialog(final Activity activity) {
    super(activity, R.style.ContainerDialogTheme);
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_from_game, null);
    view.findViewById(R.id.no).setOnClickListener(new ExitCancelListener(this));
    view.findViewById(R.id.yes).setOnClickListener(new ExitYesListener(this, activity));
    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
  
  /**
   * Returning false keeps the search key from opening search over the dialog.
   */
  @Override
  public final boolean onSearchRequested() {
    return false;
  }
}
