/*
 * Base for promo trial periods: the constructor reads the allowed product codes and the duration,
 * then calls parse so each subclass sets startDate and endDate.
 */
package com.evrivo.deluxe.en.ru;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class TrialPeriod {
  protected int durationDays;
  protected Set<String> allowedCodes;
  protected Calendar startDate;

  protected Calendar endDate;

  protected TrialPeriod(JSONObject promoJson) throws JSONException {
    JSONArray items = promoJson.optJSONArray("items");
    // Empty and single-item lists use immutable sets; only longer lists get a HashSet.
    switch (items.length()) {
      case 0:
        allowedCodes = Collections.emptySet();
        break;
      case 1:
        allowedCodes = Collections.singleton(items.getString(0));
        break;
      default:
        allowedCodes = new HashSet<String>(items.length());
        for (int i = 0; i < items.length(); ++i) {
          allowedCodes.add(items.getString(i));
        }
    }
    // A missing duration gives 0, which puts start and end on the same day.
    durationDays = promoJson.optInt("duration", 0);
    // Runs before any subclass constructor body or field initializer, so a subclass must set its
    // state inside parse, not in initializers that would run afterwards.
    parse(promoJson);
  }

  protected abstract void parse(JSONObject promoJson) throws JSONException;

  /**
   * Recomputation hook called after a license result; it does nothing by default.
   */
  protected void computeDates() {
  }
}
