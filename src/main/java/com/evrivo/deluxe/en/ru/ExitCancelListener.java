/*
 * Cancels the exit confirmation dialog when its No button is tapped, which leaves the game
 * running.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener {
  final ExitConfirmDialog dialog;
  
  ExitCancelListener(ExitConfirmDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.cancel();
  }
}
