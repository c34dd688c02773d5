/*
 * Reads the IVS id from a product's generic variables and returns null when it is absent or holds
 * the text "null".
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

public enum IvsKey {
  IVS_ID("ivs_id");

  private final String key;

  private IvsKey(String key) {
    this.key = key;
  }

  public static String getIvsId(Dictionary2 d) {
    JSONObject vars = d.getGenericVars();
    String value = vars.optString(IvsKey.IVS_ID.key, null);
    if ("null".equals(value)) {
      return null;
    }
    return value;
  }
}
