package com.evrivo.jni.engine;

import android.net.Uri;

/**
 * Key of an external resource (a picture) of an article: the id of the base that holds it, the list there
 * and its key text in that list.
 */
public final class TMetadataExtKey {
    public final String dictId;
    public final int listIdx;
    public final String key;

    public TMetadataExtKey(String dictId, int listIdx, String key) {
        this.dictId = dictId;
        this.listIdx = listIdx;
        this.key = key;
    }

    /** "dictId/listIdx/key", the texts URL-encoded; the inverse of {@link #parse(String)}. */
    public String serialize() {
        return Uri.encode(dictId) + "/" + listIdx + "/" + Uri.encode(key);
    }

    public static TMetadataExtKey parse(String serialized) {
        final String[] parts = serialized.split("/", 3);
        return new TMetadataExtKey(Uri.decode(parts[0]), Integer.parseInt(parts[1]), Uri.decode(parts[2]));
    }
}
