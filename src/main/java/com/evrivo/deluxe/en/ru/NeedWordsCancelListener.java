/*
 * Cancels the not-enough-words dialog when its No button is tapped, without opening the game
 * settings.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class NeedWordsCancelListener implements View.OnClickListener {
  final NeedWordsDialog dialog;
  
  NeedWordsCancelListener(NeedWordsDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.cancel();
  }
}
