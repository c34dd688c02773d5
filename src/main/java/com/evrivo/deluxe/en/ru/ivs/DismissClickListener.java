/*
 * Click handler that dismisses the unavailable-products dialog it was given, whatever view is
 * clicked.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final UnavailableProductsDialog dialog;

  DismissClickListener(UnavailableProductsDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    this.dialog.dismiss();
  }
}
