/*
 * Picture content item that adds nothing to ContentItem beyond its PICT type.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

final class PictureComponent extends ContentItem {

    PictureComponent(JSONObject obj, boolean isDemo) {
        super(obj, ComponentType.PICT, isDemo);
    }
}
