/*
 * Deferred dialog asking the user to download the latest base before continuing; onContinue is
 * handed to the brand's confirm dialog as its action.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;

final class NeedLastBaseDialogRunnable implements Runnable {
  final ActionBarActivity activity;
  final Runnable onContinue;

  NeedLastBaseDialogRunnable(ActionBarActivity activity, Runnable onContinue) {
    this.activity = activity;
    this.onContinue = onContinue;
  }

  @Override
  public void run() {
    BrandSpecs.getInstance().showConfirm(activity,
        activity.getString(R.string.need_download_last_base_before_continue), onContinue);
  }
}
