package com.torvibex.dictionary;

import android.os.Parcelable;
import android.util.Pair;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.SizedListAdapter;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * This class represents a number of things about the navigation state
 * of a list in the interface. Maintains the path to the list, a queue for items in the list,
 * as well as a dataSource used to populate the list.
 */
public final class NavigationState {
    /**
     * The indices that lead to the item where the user currently is
     */
    private LinkedList<Integer> path;
    /**
     * Previous items with their saved states, used when going back
     */
    public LinkedList<Pair<WordItem, Parcelable>> queue;

    /**
     * The SelectionContainer the list is displayed in
     */
    public final SelectionContainer list;
    /**
     * The SizedListAdpater used to display this list
     */
    public SizedListAdapter dataSource;
    public boolean restoring;
    /**
     * Set by WordTabs.selectTab to the list's saved state when this tab is left.
     */
    Parcelable savedState;

    /**
     * Construct a new NavigationState to hold the state of the list
     *
     * @param list       The SelectionContainer for this list
     * @param dataSource The dataSource for this list
     */
    public NavigationState(final SelectionContainer list, final SizedListAdapter dataSource) {
        this.list = list;
        this.dataSource = dataSource;
        this.path = new LinkedList<>();
        this.queue = new LinkedList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so a later popPath also changes the caller's list.
     */
    public final LinkedList<Integer> setPath(final LinkedList<Integer> path) {
        return (this.path = path);
    }

    /**
     * Copies the given path before appending, so the argument is unchanged. For example, [2, 5]
     * with index 3 gives [2, 5, 3].
     */
    public final LinkedList<Integer> pushPath(final LinkedList<Integer> path, final int index) {
        this.path = new LinkedList<>(path);
        this.path.add(index);
        return this.path;
    }

    /**
     * The newest entry goes first, so dequeue returns the most recently enqueued pair.
     */
    public final void enqueue(final WordItem item, final Parcelable state) {
        queue.addFirst(new Pair<>(item, state));
    }

    public final boolean hasPath() {
        return !path.isEmpty();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty path, so check hasPath first.
     */
    public final LinkedList<Integer> popPath() {
        path.remove(path.size() - 1);
        return path;
    }

    public final LinkedList<Integer> getPath() {
        return path;
    }

    /**
     * Throws NoSuchElementException when the queue is empty.
     */
    public final Pair<WordItem, Parcelable> dequeue() {
        return queue.removeFirst();
    }

    /**
     * Needs both a queued entry and a path element. The queue is popped first, so an empty path
     * throws after the queue has already lost its entry.
     */
    public final void goBack() {
        //Removes the latest item from the queue
        dequeue();
        //Removes the last path element
        popPath();
    }

    public final void clear() {
        path.clear();
        queue.clear();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" path:").append(Arrays.toString(path.toArray())).
                append(" queue.size: ").append(queue.size()).append(" list: ").append(list);
        return sb.toString();
    }
}
