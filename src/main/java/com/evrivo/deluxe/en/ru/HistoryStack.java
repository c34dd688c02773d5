package com.evrivo.deluxe.en.ru;

import android.os.Parcelable;
import android.util.Pair;

import com.evrivo.core.WordItem;

import java.util.Iterator;
import java.util.LinkedList;

/** The items opened below one root entry of a list, newest first, each with the list state to go back to. */
final class HistoryStack {
    final LinkedList<Pair<WordItem, Parcelable>> entries = new LinkedList<Pair<WordItem, Parcelable>>();

    final void push(WordItem item, Parcelable listState) {
        entries.addFirst(new Pair<WordItem, Parcelable>(item, listState));
    }

    final Pair<WordItem, Parcelable> peek() {
        return entries.getFirst();
    }

    final Pair<WordItem, Parcelable> pop() {
        return entries.removeFirst();
    }

    final boolean hasEntries() {
        return !entries.isEmpty();
    }

    final boolean isNotEmpty() {
        return hasEntries();
    }

    /** The positions of the opened items from the root down, the path a list is selected with. */
    final LinkedList<Integer> getPath() {
        LinkedList<Integer> path = new LinkedList<Integer>();
        for (Iterator<Pair<WordItem, Parcelable>> it = entries.descendingIterator(); it.hasNext(); )
            path.add(it.next().first.getPosition());
        return path;
    }

    final LinkedList<Integer> getEntries() {
        return getPath();
    }

    /** The path of an item given by the path of its parents and its position. */
    final LinkedList<Integer> buildPath(LinkedList<Integer> parentPath, int position) {
        LinkedList<Integer> path = new LinkedList<Integer>(parentPath);
        path.add(position);
        return path;
    }

    /** The path of the stacked items whose top one lies at position in the list listId. */
    final LinkedList<Integer> buildPath(int listId, int position) {
        LinkedList<Integer> path = getPath();
        if (!path.isEmpty())
            path.removeLast();
        path.add(position);
        return path;
    }
}
