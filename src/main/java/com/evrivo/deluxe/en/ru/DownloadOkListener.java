/*
 * Closes the missing-base prompt when its OK button is tapped, without starting a download.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class DownloadOkListener implements View.OnClickListener {
  final DownloadBaseDialog dialog;
  
  DownloadOkListener(DownloadBaseDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
