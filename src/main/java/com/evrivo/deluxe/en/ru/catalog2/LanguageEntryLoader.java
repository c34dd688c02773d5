/*
 * Key visitor that builds content items with ContentItem.createItems from the JSON object stored
 * under each visited key and appends them all to the entries list it was given.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.List;

import org.json.JSONObject;

final class LanguageEntryLoader implements KeyVisitor {

    final List entries;
    final Dictionary2 languagePair;
    
    LanguageEntryLoader(List entries, Dictionary2 languagePair) {
        this.entries = entries;
        this.languagePair = languagePair;
    }
    
    @Override public final void visit(String key, JSONObject parent) {
        entries.addAll(ContentItem.createItems(key, parent.optJSONObject(key)));
    }
}
