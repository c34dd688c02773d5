/*
 * Holds the data for one list row. Label, range, hint and flag may change after construction, key
 * and tags are fixed, and a position can be cached on the row.
 */
package com.evrivo.core.list;

import java.util.Collections;
import java.util.Set;

/**
 * Struct holding contents of a list item.
 */
public final class ListRow {
    public String label;
    public int    start, end;
    public String hint;

    public final String      key;
    public final Set<String> tags;

    public boolean flagged;

    /**
     * Null until setCachedIndex is called; callers can pass null to clear it.
     */
    private Integer cachedIndex;

    public ListRow(String label, int start, int end, String key, Set<String> tags) {
        this.label = label;
        this.start = start;
        this.end = end;

        this.key = key;
        // Wraps the caller's set in a read-only view. Null stays null, and later changes made
        // through the caller's own set still show through.
        this.tags = tags == null ? null : Collections.unmodifiableSet(tags);
    }

    public final Integer getCachedIndex() {
        return cachedIndex;
    }

    public final void setCachedIndex(Integer position) {
        this.cachedIndex = position;
    }
}
