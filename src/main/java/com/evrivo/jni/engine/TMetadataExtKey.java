package com.evrivo.jni.engine;

import android.net.Uri;

/** Key of an external resource (a picture) of an article: the list that holds it and its key text there. */
public final class TMetadataExtKey {
    public final int listIdx;
    public final String key;

    public TMetadataExtKey(int listIdx, String key) {
        this.listIdx = listIdx;
        this.key = key;
    }

    /** "listIdx/key", the key URL-encoded; the inverse of {@link #parse(String)}. */
    public String serialize() {
        return listIdx + "/" + Uri.encode(key);
    }

    public static TMetadataExtKey parse(String serialized) {
        final int slash = serialized.indexOf('/');
        return new TMetadataExtKey(Integer.parseInt(serialized.substring(0, slash)),
                Uri.decode(serialized.substring(slash + 1)));
    }
}
