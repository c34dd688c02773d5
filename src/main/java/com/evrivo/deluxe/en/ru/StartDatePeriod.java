/*
 * Trial period that starts at a fixed date given in the promo JSON and lasts durationDays.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.util.DateHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class StartDatePeriod extends TrialPeriod {
  private StartDatePeriod(JSONObject promoJson) throws JSONException {
    super(promoJson);
  }

  StartDatePeriod(JSONObject promoJson, byte stub) throws JSONException {
    this(promoJson);
  }

  @Override
  protected final void parse(JSONObject promoJson) throws JSONException {
    startDate = DateHelper.parseDate("yyyy.MM.dd", promoJson.getString("start_date"));
    endDate = (Calendar) startDate.clone();
    // Example: a duration of 30 puts the end 30 days after start_date; computeDates keeps the
    // empty base version, so a license result does not move these dates.
    endDate.add(Calendar.DAY_OF_YEAR, durationDays);
  }
}
