/*
 * Turns catalog about data into LocalizedString values. The constructor builds seven fixed texts
 * from optional sub-objects of the about object, so a missing key gives an empty text, and it
 * keeps the second object for later lookups. getAppAbout and getProductAbout read that kept object
 * on each call and return null, after printing the stack trace, when a key they need is missing.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class AboutInfo {
  final LocalizedString name;
  final LocalizedString support;
  final LocalizedString faq;
  final LocalizedString web;
  final LocalizedString developerWeb;
  final LocalizedString provided;
  final LocalizedString copyright;

  private JSONObject json;

  AboutInfo(JSONObject about, JSONObject appAbouts) {
    name = new LocalizedString(about.optJSONObject("name"));
    support = new LocalizedString(about.optJSONObject("support"));
    faq = new LocalizedString(about.optJSONObject("faq"));
    web = new LocalizedString(about.optJSONObject("web"));
    developerWeb = new LocalizedString(about.optJSONObject("developer_web"));
    provided = new LocalizedString(about.optJSONObject("provided"));
    copyright = new LocalizedString(about.optJSONObject("copyright"));

    json = appAbouts;
  }

  public final LocalizedString getAppAbout() {
    LocalizedString res = null;
    try {
      res = new LocalizedString(json.getJSONObject("app_about"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return res;
  }

  @SuppressWarnings("unchecked")
  public final LocalizedString getProductAbout(String prAbKey) {
    LocalizedString res = null;
    try {
      JSONObject prAbJson = json.getJSONObject("product_abouts");
      // generic is required even when prAbKey has its own entry; without generic the result is
      // null.
      JSONObject generic = prAbJson.getJSONObject("generic");
      if (prAbJson.has(prAbKey)) {
        JSONObject keyed = prAbJson.getJSONObject(prAbKey);
        // Copies in from generic the keys that the keyed entry lacks, so keyed values win: generic
        // {en, de} with keyed {en} gives keyed en plus generic de. The copy is written into the
        // kept JSON, so later calls see the merged entry.
        Iterator<String> it = generic.keys();
        while (it.hasNext()) {
          String key = it.next();
          if (!keyed.has(key)) {
            keyed.put(key, generic.get(key));
          }
        }
        res = new LocalizedString(keyed);
      } else {
        res = new LocalizedString(generic);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return res;
  }
}
