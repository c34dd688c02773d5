/*
 * Morphology content item, built as non-demo, whose sdc id is the JSON lang value and whose demo
 * suffix is always "morpho".
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class MorphoComponent extends ContentItem {

    private final String lang;

    MorphoComponent(JSONObject obj) {
        super(obj, ComponentType.MORPHO, false);

        lang = obj.optString("lang");
    }

    @Override final public String getSdcId()      { return lang; }
    @Override final public String getDemoSuffix(){ return "morpho"; }
}
