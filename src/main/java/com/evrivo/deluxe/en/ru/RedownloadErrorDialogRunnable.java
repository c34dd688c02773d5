/*
 * Deferred yes/no dialog reporting that the base could not be opened and offering a redownload;
 * onRedownload is the dialog's action.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.ActionBarActivity;

final class RedownloadErrorDialogRunnable implements Runnable {
  final ActionBarActivity activity;
  final Runnable onRedownload;

  RedownloadErrorDialogRunnable(ActionBarActivity activity, Runnable onRedownload) {
    this.activity = activity;
    this.onRedownload = onRedownload;
  }

  @Override
  public void run() {
    Dialogs.showYesNoDialog(activity, null,
        activity.getString(R.string.base_open_error_try_redownload), onRedownload);
  }
}
