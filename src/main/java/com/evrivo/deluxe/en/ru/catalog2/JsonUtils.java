/*
 * Small helpers over org.json. forEachKey passes each key of an object to a visitor and does
 * nothing for null. toStringList copies an array into an unmodifiable list of strings and gives
 * null for a null array.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonUtils {
  static void forEachKey(JSONObject json, KeyVisitor visitor) {
    if (json == null) {
      return;
    }

    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      visitor.visit(key, json);
    }
  }

  static List<String> toStringList(JSONArray json) {
    if (json == null) {
      return null;
    }

    ArrayList<String> res = new ArrayList<String>();
    for (int i = 0; i < json.length(); i++) {
      String str = json.optString(i);
      res.add(str);
    }

    return Collections.unmodifiableList(res);
  }

}
