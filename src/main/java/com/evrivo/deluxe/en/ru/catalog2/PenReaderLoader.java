/*
 * Key visitor that appends one PenReaderComponent per visited key, built from the JSON object
 * under that key.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.List;

import org.json.JSONObject;

final class PenReaderLoader implements KeyVisitor {

    final List entries;
    
    PenReaderLoader(List entries) {
        this.entries = entries;
    }
    @Override public final void visit(String key, JSONObject parent) {
        entries.add(new PenReaderComponent(key, parent.optJSONObject(key)));
    }
}
