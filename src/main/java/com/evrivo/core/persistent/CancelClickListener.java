/*
 * Routes the negative button to the picker's cancel, which leaves add mode or closes the dialog.
 */
package com.evrivo.core.persistent;

import android.view.View;

/** Applies cancel onto the selector. */
final class CancelClickListener implements View.OnClickListener {
  final FolderPickerDialog picker;

  CancelClickListener(FolderPickerDialog picker) {
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    picker.cancel();
  }
}
