/*
 * Game content item, built as non-demo, whose sdc id is the JSON to_lang value, or empty when
 * absent.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class GameComponent extends ContentItem {

    private final String toLang;

    GameComponent(JSONObject obj) {
        super(obj, ComponentType.GAME, false);

        toLang = obj.optString("to_lang");
    }

    @Override public final String  getSdcId() { return toLang; }
}
