/*
 * Records a dictionary's current list index and current path at creation time. restore puts both
 * back later. It first switches the list, then clears whatever path is current, and then selects
 * the saved path.
 */
package com.evrivo.core;

import java.util.Arrays;
import java.util.LinkedList;

public final class ListSnapshot {

    /**
     * List id
     */
    private final int listId;

    /**
     * Linked list instance
     */
    private final LinkedList<Integer> path;

    private final Dictionary dictionary;

    private ListSnapshot(Dictionary dictionary) {
        this.dictionary = dictionary;
        this.listId = this.dictionary.getCurrentEngineIndex();
        this.path = this.dictionary.getCurrentPath();
    }

    public static ListSnapshot of(Dictionary dictionary) {
        return new ListSnapshot(dictionary);
    }

    public final void restore() {
        dictionary.setCurrentListIndex(listId);
        // Clearing first means the saved path replaces the current one rather than being applied
        // on top of it.
        dictionary.clearCurrentPath();
        dictionary.selectPath(path);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append(" listId:").append(listId);
        sb.append(" path:").append(Arrays.toString(path.toArray()));
        return sb.toString();
    }
}
