/*
 * Handles the positive button. In add mode it creates the folder through the active add listener,
 * then returns to picking with the entered name preselected; while picking it does nothing.
 */
package com.evrivo.core.persistent;

import android.content.DialogInterface;
import android.view.View;

/** Applies OK onto the selector. */
final class OkClickListener implements View.OnClickListener {
  final FolderPickerDialog picker;

  OkClickListener(FolderPickerDialog picker) {
    this.picker = picker;
  }

  @Override
  public final void onClick(final View view) {
    if (picker.mode == 1) {
      if (null != picker.addFolderListener) {
        picker.addFolderListener.onClick(picker.dialog, DialogInterface.BUTTON_POSITIVE);
      }
      picker.setMode(0, NewFolderDialogListener.getEnteredName(picker.dialog));
    }
  }
}
