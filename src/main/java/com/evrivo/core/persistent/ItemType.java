package com.evrivo.core.persistent;

/** Kinds of {@link ListEntry}, as returned by {@link ListEntry#getType()}. */
public final class ItemType {
    public static final int WORD = 0;
    public static final int FOLDER = 1;
    public static final int PHRASE = 2;
    public static final int HISTORY = 3;

    private ItemType() {
    }
}
