/*
 * List entry that represents a folder row, as built by EntryReader.
 */
package com.evrivo.core.persistent;

public final class FolderEntry extends ListEntry {

    public FolderEntry(String id, String word, long timeSeconds) {
        super(id, word, timeSeconds);
    }

    @Override
    public final int getType() {
        return ItemType.FOLDER;
    }
}
