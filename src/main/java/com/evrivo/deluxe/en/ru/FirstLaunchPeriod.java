/*
 * Trial period counted from the app's first launch, or ending at a date stored by a server license
 * check.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.util.DateHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class FirstLaunchPeriod extends TrialPeriod {
  /**
   * Promo code from the promo JSON; ServerValidationTask passes it to LicenseClient.getLicense.
   */
  String code;

  private FirstLaunchPeriod(JSONObject promoJson) throws JSONException {
    super(promoJson);
  }

  FirstLaunchPeriod(JSONObject promoJson, byte stub) throws JSONException {
    this(promoJson);
  }

  @Override
  protected final void computeDates() {
    // A stored "ed" end date, written by LicenseCheck, takes priority over the first-launch date.
    if (LaunchApplication.getInstance().getSharedPreferences("pr", 0).contains("ed")) {
      endDate = DateHelper.parseDate("yyyy.MM.dd",
          LaunchApplication.getInstance().getSharedPreferences("pr", 0).getString("ed", null));
    } else {
      endDate = DateHelper.parseDate("yyyy.MM.dd", LaunchApplication.getFirstLaunchDate());
      // Example: a duration of 14 puts the end 14 days after first launch, and the start then
      // steps back 14 days to the launch day.
      endDate.add(Calendar.DAY_OF_YEAR, durationDays);
    }
    // The start is always derived from the end, so a server end date also moves the start.
    startDate = (Calendar) endDate.clone();
    startDate.add(Calendar.DAY_OF_YEAR, -durationDays);
  }

  @Override
  protected final void parse(JSONObject promoJson) throws JSONException {
    code = promoJson.getString("code");
    // durationDays is already set here because TrialPeriod reads it before calling parse.
    computeDates();
  }
}
