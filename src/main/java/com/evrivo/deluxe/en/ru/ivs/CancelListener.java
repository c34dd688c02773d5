/*
 * When the dialog is cancelled, runs its dismiss callback and clears it, so the dismiss listener
 * that fires afterwards finds no callback and does not run it a second time.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
  final ProductUnavailableDialog dialog;

  CancelListener(ProductUnavailableDialog dialog) {
    this.dialog = dialog;
  }

  public final void onCancel(DialogInterface dialogInterface) {
    if (dialog.dismissCallback != null) {
      dialog.dismissCallback.onResult(dialog);
      dialog.dismissCallback = null;
    }
  }
}
