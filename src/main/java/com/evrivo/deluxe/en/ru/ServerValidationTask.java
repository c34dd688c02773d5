/*
 * Background task that asks the license server for the license of the promo code and turns the
 * reply into a CheckResult for its ServerLicenseCheck. The request runs off the main thread in
 * doInBackground, and any exception is returned as the result instead of being thrown.
 * onPostExecute runs on the main thread and maps the result to SUCCESS, BAD or ERROR.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;
import android.util.Pair;

import com.evrivo.licensing.LicenseClient;
import com.evrivo.licensing.LicenseStatus;
import com.evrivo.licensing.XmlLicenseParser;

final class ServerValidationTask extends AsyncTask<Void, Void, Object> {
  final ServerLicenseCheck owner;

  ServerValidationTask(ServerLicenseCheck owner) {
    this.owner = owner;
  }

  private Object runCheck() {
    try {
      synchronized (this) {
        // Blocks this worker for up to 789 ms on its own monitor; if cancel(true) interrupts it,
        // the InterruptedException is caught and returned as the result.
        wait(789L);
      }
      LicenseClient client = new LicenseClient(owner.context);
      // Expects the trial period to be a FirstLaunchPeriod, the only type for which TrialManager
      // creates this check.
      return client.getLicense(((FirstLaunchPeriod) owner.trialManager.period).code);
    } catch (Exception e) {
      // Returned rather than thrown so that onPostExecute reports it as ERROR.
      return e;
    }
  }

  @Override
  protected final Object doInBackground(Void... params) {
    return runCheck();
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    if (result instanceof XmlLicenseParser) {
      XmlLicenseParser resultedLicense = (XmlLicenseParser) result;
      if (resultedLicense.isError()) {
        owner.onResult(new Pair<CheckResult, Object>(CheckResult.BAD,
            "is invalide"));
      } else {
        if (resultedLicense.getStatus() == LicenseStatus.ACCEPTED) {
          if (resultedLicense.getValidUntil() == null) {
            owner.onResult(new Pair<CheckResult, Object>(CheckResult.BAD,
                "date valid until missing"));
          } else {
            owner.onResult(new Pair<CheckResult, Object>(
                CheckResult.SUCCESS, resultedLicense.getValidUntil().replace('-', '.')));
          }
        } else {
          owner.onResult(new Pair<CheckResult, Object>(CheckResult.BAD, "rejected by "
              + resultedLicense.getRejectReason()));
        }
      }
    } else {
      // Anything other than a parsed reply, including a caught exception, becomes ERROR, which
      // leaves stored state untouched.
      owner.onResult(new Pair<CheckResult, Object>(CheckResult.ERROR,
          (Exception) result));
    }
  }
}
