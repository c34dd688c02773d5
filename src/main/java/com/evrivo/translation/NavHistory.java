/*
 * Back/forward history kept as a list with a cursor index; TranslationWebClient pushes entries
 * when a translation page starts. Static helpers move the cursor. previous and next step by one
 * and return the entry there, or return null without moving at either end.
 */
package com.evrivo.translation;

import java.util.ArrayList;
import java.util.List;

final class NavHistory<T> {
    List<T> items;
    /**
     * Index of the current entry; it is 0 both for an empty list and for the first entry.
     */
    int index;

    private NavHistory() {
        this.items = new ArrayList();
        this.index = 0;
    }

    /**
     * The byte argument is unused; this constructor only forwards to the private one.
     */
    NavHistory(byte ignored) {
        this();
    }

    // Drops any forward entries and appends the item, unless it is already the current entry
    static <T> void push(NavHistory<T> history, T item) {
        // Example: with items [a,b,c] and index 0, pushing d gives [a,d] with index 1, and pushing
        // d again changes nothing. A null item is always appended.
        if (!(item != null && !history.items.isEmpty() && history.items.get(history.index).equals(item))) {
            if (history.items.size() > history.index + 1) {
                history.items.subList(history.index + 1, history.items.size()).clear();
            }
            history.items.add(item);
            history.index = history.items.size() - 1;
        }
    }

    final boolean hasNext() {
        if (1 + this.index < this.items.size()) {
            return true;
        }
        return false;
    }

    static <T> T previous(NavHistory<T> history) {
        return history.hasPrevious() ? history.items.get(--history.index) : null;
    }

    final boolean hasPrevious() {
        if (this.index > 0) {
            return true;
        }
        return false;
    }

    static <T> T next(NavHistory<T> history) {
        return history.hasNext() ? history.items.get(++history.index) : null;
    }

    public final void clear() {
        this.items.clear();
        this.index = 0;
    }

}
