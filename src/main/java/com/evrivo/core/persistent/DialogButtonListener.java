/*
 * Click handler that ThemedDialog installs on each of its button views.
 */
package com.evrivo.core.persistent;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
  final ThemedDialog dialog;
  private final int buttonId;
  private final DialogInterface.OnClickListener listener;

  public DialogButtonListener(final ThemedDialog dialog, final int buttonId,
      DialogInterface.OnClickListener listener) {
    super();
    this.dialog = dialog;
    this.buttonId = buttonId;
    this.listener = listener;
  }

  @Override
  public final void onClick(View v) {
    // The optional listener runs first with this button's id. The dialog is then dismissed in
    // every case, even when there is no listener.
    if (listener != null) {
      this.listener.onClick(dialog, buttonId);
    }
    dialog.dismiss();
  }
}
