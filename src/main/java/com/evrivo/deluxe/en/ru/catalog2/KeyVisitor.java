/*
 * Callback that forEachKey calls once for each key, together with the object it visits.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

interface KeyVisitor {
  void visit(String key, JSONObject json);
}
