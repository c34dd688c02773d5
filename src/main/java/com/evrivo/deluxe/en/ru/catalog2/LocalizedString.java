package com.evrivo.deluxe.en.ru.catalog2;

import android.content.Context;

import com.evrivo.deluxe.en.ru.R;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * object to represent product's multi-locale text fields, which are stored as
 * jsons in the catalogs. A null json gives no texts. Json structure:
 * { locale: value, ... }
 */
public final class LocalizedString {
  Map<String, String> texts;
  private JSONObject json;

  /**
   * With a null json the map is fixed and empty, so getText never fills it.
   */
  LocalizedString(JSONObject json) {
    if (json == null) {
      this.texts = Collections.emptyMap();
    } else {
      this.json = json;
    }
  }

  private String getText(String locale) {
    // The map is filled from the json on first use.
    if (texts == null) {
      texts = new HashMap<String, String>();
      JsonUtils.forEachKey(json, new MapFiller(this));
    }

    String text = texts.get(locale);
    return text;
  }

  final String getLocalized(Context context, DefaultSetting defaultSetting) {
    String result;

    // Select text by current system locale
    if (defaultSetting.useSystem) {
      // The system locale comes from the app's "locale" string resource.
      result = getText(context.getString(R.string.locale));
      if (result != null) {
        return result;
      }
    }

    result = getByLocale(defaultSetting);

    return result;
  }

  /**
   * Order: the default locale, then "en", then any text at all. HashMap order makes that last
   * choice arbitrary.
   */
  final String getByLocale(DefaultSetting defaultSetting) {
    String result = getText(defaultSetting.defaultValue);
    if(result == null) {
    	result = getText("en");
    }
    
    // fall back to any available text
    if (result == null) {
      Collection<String> values = texts.values();
      if (values.iterator().hasNext()) {
        result = values.iterator().next();
      }
    }

    return result;
  }
}
