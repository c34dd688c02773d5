/*
 * Holds a help text and a URL as localized strings; a null JSON or a missing key gives empty ones.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class HelpLinks {
  final LocalizedString help;
  final LocalizedString url;

  HelpLinks(JSONObject json) {
    help = new LocalizedString(json == null ? null : json.optJSONObject("help"));
    url = new LocalizedString(json == null ? null : json.optJSONObject("url"));
  }
}
