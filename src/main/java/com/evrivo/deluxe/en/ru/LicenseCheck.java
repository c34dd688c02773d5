/*
 * Base for one asynchronous trial license check; subclasses implement start and cancel and report
 * through onResult. onResult writes the outcome to the "pr" preferences as "ed" (end date) and
 * "cd" (check date). It recomputes the period when the end date changed and then notifies
 * TrialManager's listeners.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

abstract class LicenseCheck {
  final Context context;
  final TrialManager trialManager;
  /**
   * Set by TrialManager before cancel; once true, a late result is ignored.
   */
  boolean cancelled;

  private LicenseCheck(Context context, TrialManager trialManager) {
    this.context = context;
    this.trialManager = trialManager;
  }

  LicenseCheck(Context context, TrialManager trialManager, byte stub) {
    this(context, trialManager);
  }

  protected abstract void start();

  protected final void onResult(Pair<CheckResult, Object> result) {
    String end = null;
    // Clears TrialManager's slot only if it still points at this check, so a newer check is not
    // lost.
    if (TrialManager.getInstance().pendingCheck == this) {
      TrialManager.getInstance().pendingCheck = null;
    }
    if (!cancelled) {
      switch (result.first) {
        // SUCCESS falls through into the shared write path below with the server's end date.
        case SUCCESS:
          end = (String) result.second;
        case BAD:
          if (result.first != CheckResult.SUCCESS) {
            // A rejected check stores an end date that has long passed.
            end = "1991.01.01";
          }
          // Both keys are written for SUCCESS and BAD, but ERROR writes neither, so "cd" stays
          // absent and TrialManager.startCheck runs a check again next time.
          LaunchApplication.getInstance().getSharedPreferences("pr", 0).edit()
              .putString("ed", end).commit();
          LaunchApplication.getInstance().getSharedPreferences("pr", 0).edit()
              .putString("cd", new SimpleDateFormat("yyyy.MM.dd").format(new Date())).commit();
          // Listeners are told only when the stored end date differs from the period's current end
          // date.
          if (!end.equals(DateHelper.formatDate(trialManager.period.endDate.getTime()))) {
            trialManager.period.computeDates();
            for (TrialListener listener : TrialManager.getInstance().listeners) {
              listener.onTrialChanged();
            }
          }
          break;
        case ERROR:
          break;
        default:
          throw new IllegalArgumentException();
      }
    }
  }

  protected abstract void cancel();

}
