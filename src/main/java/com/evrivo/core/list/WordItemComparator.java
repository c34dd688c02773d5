/*
 * Orders list entries so folders come before other entries, then sorts entries of one type by the
 * chosen order: by text through the dictionary's word comparison, or by time. sortOrder is
 * package-visible, so an adapter can change it and re-sort with the same instance.
 */
package com.evrivo.core.list;

import android.text.TextUtils;

import com.torvibex.dictionary.SortOrder;
import com.evrivo.core.Dictionary;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.core.persistent.ItemType;
import com.evrivo.core.persistent.ListEntry;

import java.util.Comparator;

/**
 * Declared on raw Object, so a non-ListEntry argument fails with ClassCastException.
 */
final class WordItemComparator implements Comparator {
    private final Dictionary dictionary;
    SortOrder sortOrder;

    WordItemComparator(Dictionary dictionary, SortOrder sortOrder) {
        this.dictionary = dictionary;
        this.sortOrder = sortOrder;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ListEntry item1 = (ListEntry) o1;
        ListEntry item2 = (ListEntry) o2;
        int result;
        // The type difference decides on its own: a folder against any other type gives -1
        // whatever the sort order, so folders stay first even in descending order.
        if (item1.getType() != item2.getType()) {
            if (item1.getType() == ItemType.FOLDER) result = -1;
            else result = 1;
        } else {
            // Directions are reversed by swapping the arguments, not by negating a result.
            switch (sortOrder) {
                case ALPHABET_SORT_ASC:
                    result = compareText(item1, item2);
                    break;
                case ALPHABET_SORT_DESC:
                    result = compareText(item2, item1);
                    break;
                // Items go in their given order because compareDate already ranks later times
                // first.
                case DATE_SORT_DESC:
                    result = compareDate(item1, item2);
                    break;
                case DATE_SORT_ASC:
                    result = compareDate(item2, item1);
                    break;
                default:
                    // A null sortOrder fails with NullPointerException at the switch before this
                    // branch is reached.
                    throw new IllegalStateException("Unsupported order type");
            }
        }
        return result;
    }

    private int compareText(ListEntry left, ListEntry right) {
        if (left.getType() != right.getType()) throw new IllegalStateException("Both items should be the same type");
        int result;
        if (left.getType() == ItemType.FOLDER) {
            // Folder names use String.compareToIgnoreCase, not the dictionary's word comparison.
            result = left.getWord().compareToIgnoreCase(right.getWord());
        } else if (left.getType() == ItemType.HISTORY) {
            HistoryItem leftItem = (HistoryItem) left;
            HistoryItem rightItem = (HistoryItem) right;
            // If either sort key is empty, both sides fall back to display words so the two
            // compared values are of the same kind.
            if (TextUtils.isEmpty(leftItem.getSortKey()) || TextUtils.isEmpty(rightItem.getSortKey())) {
                result = dictionary.compareWords(leftItem.getDisplayWord(), rightItem.getDisplayWord());
            } else {
                result = dictionary.compareWords(leftItem.getSortKey(), rightItem.getSortKey());
            }
        } else {
            throw new IllegalStateException("Unsupported item type");
        }
        return result;
    }

    private static int compareDate(ListEntry left, ListEntry right) {
        if (left.getType() != right.getType()) throw new IllegalStateException("Both items should be the same type");
        // Compares right to left, so newer entries come first. Example: left at 200 and right at
        // 100 give 100 compareTo 200, which is -1, so left sorts first.
        return ((Long) right.getTimeMillis()).compareTo(left.getTimeMillis());
    }
}
