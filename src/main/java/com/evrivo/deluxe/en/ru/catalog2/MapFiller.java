/*
 * Fills its owner's text map with each visited key and that key's value as a string; the map must
 * exist first.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class MapFiller implements KeyVisitor {
  final LocalizedString owner;

  MapFiller(LocalizedString owner) {
    this.owner = owner;
  }

  public final void visit(String key, JSONObject json) {
    owner.texts.put(key, json.optString(key));
  }
}
