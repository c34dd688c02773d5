/*
 * Routes a tap on the breadcrumb bar to the picker's navigateUp, moving the folder path up one
 * level.
 */
package com.evrivo.core.persistent;

import android.view.View;

final class BreadcrumbClickListener implements View.OnClickListener {
  final BreadcrumbFolderPicker picker;

  BreadcrumbClickListener(BreadcrumbFolderPicker picker) {
    this.picker = picker;
  }

  @Override
  public final void onClick(View v) {
    picker.navigateUp();
  }
}
