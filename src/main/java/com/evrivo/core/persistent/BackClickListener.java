package com.evrivo.core.persistent;

import android.view.View;

/** Forwards the neutral button to the selector's confirm action. */
final class BackClickListener implements View.OnClickListener {
  final FolderPickerDialog picker;

  BackClickListener(FolderPickerDialog picker) {
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    // The base picker switches to add mode here; the breadcrumb picker saves instead.
    picker.confirm();
  }
}
