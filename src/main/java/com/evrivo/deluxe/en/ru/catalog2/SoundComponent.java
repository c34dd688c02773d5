package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

import com.evrivo.branding.BrandSpecs;

final class SoundComponent extends ContentItem {

    private String path;
    private transient String lang;

    SoundComponent(JSONObject obj, boolean isDemo) {
        super(obj, ComponentType.SOUND, isDemo);

        lang = obj.optString("lang");
    }

    @Override public final String getSdcId() {
        if (path == null) {
            path = BrandSpecs.getInstance().getStyleSheet(lang, getId());
            lang = null;
        }
        return path;
    }
}
