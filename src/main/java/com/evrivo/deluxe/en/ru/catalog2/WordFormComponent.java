/*
 * Word form content item, built as non-demo, whose sdc id is the JSON to_lang value and whose demo
 * suffix is always "full".
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class WordFormComponent extends ContentItem {

    private final String toLang;

    WordFormComponent(JSONObject obj) {
        super(obj, ComponentType.WORDFORM, false);

        toLang = obj.optString("to_lang");
    }

    @Override public final String getSdcId()       { return toLang; }
    @Override public final String getDemoSuffix()  { return "full"; }
}
