/*
 * Sound content item whose sdc id is computed on first request from its JSON lang code and id
 * through BrandSpecs, then cached in path. After that the lang string is cleared, since only path
 * is read again.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import org.json.JSONObject;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;

final class SoundComponent extends ContentItem {

    private String path;
    private transient String lang;

    SoundComponent(JSONObject obj, boolean isDemo) {
        super(obj, ComponentType.SOUND, isDemo);

        lang = obj.optString("lang");
    }

    @Override public final String getSdcId() {
        if (path == null) {
            path = BrandSpecs.getInstance().getLanguageCode(Language.fromCode(lang), getId());
            lang = null;
        }
        return path;
    }
}
