/*
 * Holds the promo trial period and answers whether the trial is running and whether a dictionary
 * is covered by it. The period is built once, on the first getInstance call, from the catalog's
 * promo JSON. With no promo, or with a first-launch promo outside system or test builds, it stays
 * null and the queries fall back to the library TrialManager. startCheck starts a server license
 * check for a first-launch period not yet checked, and its result may move the end date and call
 * the listeners.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.BuildMode;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrialManager {
  private static TrialManager instance;
  /**
   * Holds at most one check; LicenseCheck.onResult clears it on completion and onTrialChanged
   * cancels it.
   */
  LicenseCheck pendingCheck;
  TrialPeriod period;
  HashSet<TrialListener> listeners = new HashSet<TrialListener>(2);

  private TrialManager() {
  }

  public static TrialManager getInstance() {
    if (instance == null) {
      instance = new TrialManager();
      JSONObject promoJson;
      try {
        promoJson = ProductCatalog.getInstance().getPromo();
        if (promoJson == null) {
          // No promo leaves period null.
          return instance;
        }
        String promoType = promoJson.getString("type");
        if ("by_start_date".equals(promoType)) {
          instance.period = new StartDatePeriod(promoJson, (byte) 0);
        } else if ("by_first_launch".equals(promoType)) {
          // First-launch promos apply only in system apps or test builds; otherwise period stays
          // null.
          if (AppUtils.isSystemApp() || BuildMode.CURRENT == BuildMode.TEST) {
            instance.period = new FirstLaunchPeriod(promoJson, (byte) 0);
          }
        } else {
          // An unknown promo type is rejected here, and JSON errors are rethrown as
          // IllegalStateException below.
          throw new IllegalArgumentException();
        }
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
    return instance;
  }

  public final void startCheck(Activity activity) {
    // Cancels any check still running before deciding whether to start a new one.
    onTrialChanged();
    if (period instanceof FirstLaunchPeriod) {
      // If "cd" is absent, no SUCCESS or BAD result has been stored yet.
      if (!LaunchApplication.getInstance().getSharedPreferences("pr", 0).contains("cd")) {
        pendingCheck = new ServerLicenseCheck(activity.getApplicationContext(), this, (byte) 0);
      }
    }
    if (pendingCheck != null) {
      pendingCheck.start();
    }
  }

  public final void addListener(TrialListener listener) {
    listeners.add(listener);
  }

  public final boolean isAccessible(Dictionary2 dictionary) {
    // A dictionary is accessible if its code is among the promo items while the period is current,
    // or whenever the library trial is active.
    return (period != null && (period.allowedCodes.contains(dictionary.code)) && isInTrialPeriod())
        || com.torvibex.security.trial.TrialManager.getInstance().isActive();
  }

  /**
   * Cancels and drops the pending check; listeners are not called from here.
   */
  public final void onTrialChanged() {
    if (pendingCheck != null) {
      pendingCheck.cancelled = true;
      pendingCheck.cancel();
      pendingCheck = null;
    }
  }

  public final void removeListener(TrialListener listener) {
    listeners.remove(listener);
  }

  public final boolean isInTrialPeriod() {
    boolean result;
    if (period == null) {
      result = com.torvibex.security.trial.TrialManager.getInstance().isActive();
    } else {
      Date now = new Date();
      // Both bounds are exclusive: the exact start or end instant counts as outside.
      result = now.after(period.startDate.getTime()) && now.before(period.endDate.getTime());
    }
    return result;
  }

  public final Calendar getEndDate() {
    return period == null ? com.torvibex.security.trial.TrialManager.getInstance()
        .getEndDateCalendar() : period.endDate;
  }

  public final int getDaysLeft() {
    // Remaining days from now to the end instant; the conversion is left to
    // DateHelper.daysFromMillis.
    return period == null ? DateHelper.daysFromMillis(com.torvibex.security.trial.TrialManager
        .getInstance().getEndDate() - System.currentTimeMillis()) :
        DateHelper.daysFromMillis(period.endDate.getTime().getTime() - System.currentTimeMillis());
  }
}
