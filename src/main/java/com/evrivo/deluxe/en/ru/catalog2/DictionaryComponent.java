/*
 * Dictionary content item read from JSON. It keeps to_lang and from_lang, returns to_lang as its
 * prc id, and uses the demo suffix "full" unless built as a demo.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class DictionaryComponent extends ContentItem {

    private final String toLang;
    private final String fromLang;

    DictionaryComponent(JSONObject obj, boolean isDemo) {
        super(obj, ComponentType.DICT, isDemo);

        toLang = obj.optString("to_lang");
        fromLang = obj.optString("from_lang");
    }

    @Override
    public final String getPrcId() { return toLang; }

    @Override
    public final String getDemoSuffix() { return isDemo() ? super.getDemoSuffix() : "full"; }
}
