/*
 * License check that runs ServerValidationTask in parallel and can cancel it while it is still
 * pending or running.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.os.AsyncTask;

final class ServerLicenseCheck extends LicenseCheck {
  private AsyncTask<Void, Void, Object> task;

  private ServerLicenseCheck(Context context, TrialManager trialManager) {
    super(context, trialManager, (byte) 0);
  }

  ServerLicenseCheck(Context context, TrialManager trialManager, byte stub) {
    this(context, trialManager);
  }

  @Override
  protected final void start() {
    task = new ServerValidationTask(this);
    // task is assigned only here, so start must run before cancel.
    DictionaryUtils.executeParallel(task, new Void[0]);
  }

  @Override
  protected final void cancel() {
    // cancel(true) may interrupt the background thread, including its wait before the request.
    if (task.getStatus() != AsyncTask.Status.FINISHED) {
      task.cancel(true);
    }
  }
}
