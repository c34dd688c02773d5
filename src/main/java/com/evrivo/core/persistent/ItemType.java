package com.evrivo.core.persistent;

/** Kinds of {@link ListEntry}, as returned by {@link ListEntry#getType()}: a word ({@link HistoryItem}) or a folder. */
public final class ItemType {
    public static final int WORD = 0;
    public static final int FOLDER = 1;
    public static final int PHRASE = FOLDER;
    public static final int HISTORY = WORD;

    private ItemType() {
    }
}
