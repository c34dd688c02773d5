/*
 * Keeps, for each product, a list of hidden item codes, each ending in ';', in shared preferences
 * under "unc_" plus the product code. The list is read once when forProduct builds the instance
 * and is written back on each change, and the hide-settings URI is notified for registered
 * observers.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.PrefsCategory;

public final class HiddenItems {
  public static final Uri HIDE_SETTINGS_URI = Uri.parse("content://"
      + LaunchApplication.getInstance().getPackageName() + "/hide_settings");

  private final String prefKey;

  /**
   * This field is static and reassigned by every construction, so all instances share the
   * preferences fetched last.
   */
  private static SharedPreferences prefs;

  private String hiddenIds;

  public static void registerObserver(ContentObserver cob) {
    LaunchApplication.getInstance().getContentResolver().registerContentObserver(HIDE_SETTINGS_URI, false, cob);
  }

  private HiddenItems(Dictionary2 dictionary) {
    prefs = PrefsCategory.getPrefs(LaunchApplication.getInstance(),
        PrefsCategory.HideBlocks, true);
    prefKey = "unc_" + dictionary.code;
    hiddenIds = prefs.getString(prefKey, "");
  }

  public static HiddenItems forProduct(Dictionary2 dictionary) {
    return new HiddenItems(dictionary);
  }

  public final String getHiddenIds() {
    return hiddenIds;
  }

  public final void setHidden(String code, boolean state) {
    if (state) {
      if (isHidden(code)) {
        // A true state removes the code. The ';' prefix lets the first entry match too: "a;b;"
        // becomes ";a;b;", then ";b;", then "b;".
        hiddenIds = (";" + hiddenIds).replace(";" + code + ";", ";").substring(1);
        prefs.edit().putString(prefKey, hiddenIds).commit();
      }
    } else {
      if (!isHidden(code)) {
        // A false state appends the code with its terminator, so "b;" becomes "b;c;".
        hiddenIds += code + ";";
        prefs.edit().putString(prefKey, hiddenIds).commit();
      }
    }

    // Observers are notified on every call, even when nothing changed.
    LaunchApplication.getInstance().getContentResolver()
    .notifyChange(HIDE_SETTINGS_URI, null);
  }

  public final boolean isHidden(String code) {
    boolean res = false;
    if (!TextUtils.isEmpty(code)) {
      String[] ids = hiddenIds.split(";");
      for (String id : ids) {
        if (code.equals(id)) {
          res = true;
          break;
        }
      }
    }

    return res;
  }
}
