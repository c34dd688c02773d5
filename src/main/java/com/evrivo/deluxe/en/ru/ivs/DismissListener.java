/*
 * On dismiss, runs the dialog's callback if it is still set; a callback that the cancel listener
 * already ran and cleared is skipped.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
  final ProductUnavailableDialog dialog;

  DismissListener(ProductUnavailableDialog dialog) {
    this.dialog = dialog;
  }

  public final void onDismiss(DialogInterface dialogInterface) {
    if (dialog.dismissCallback != null) {
      dialog.dismissCallback.onResult(dialog);
    }
  }
}
