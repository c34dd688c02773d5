/*
 * Pen reader content item whose sdc id is its JSON key and whose data file is file_name. Its demo
 * suffix is empty when in_assets is true and null otherwise; in_assets defaults to false.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class PenReaderComponent extends ContentItem {

    private final String key;
    private final String fileName;
    private final boolean inAssets;

    PenReaderComponent(String key, JSONObject obj) {
        super(obj, ComponentType.PENREADER, false);
        this.key = key;

        fileName = obj.optString("file_name");
        inAssets = obj.optBoolean("in_assets", false);
    }

    @Override final public String getDataFileName()    { return fileName; }
    @Override final public String getSdcId()           { return key; }
    @Override final public String getDemoSuffix()      { return inAssets?"":null; }
}
