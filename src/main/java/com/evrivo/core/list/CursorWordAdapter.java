/*
 * Backs a word list with a persisted folder. Cursor rows are read into ListEntry objects, sorted
 * in memory with a WordItemComparator, and turned into WordItem objects only when a position is
 * requested. The static helpers run the same read-and-sort on a fresh folder query while holding
 * the dictionary engine's lock, then close the cursor. findNeighbours also resolves each entry
 * against the dictionary to find the words just before and after a given one. The instance keeps
 * its sorted entries in items, which reload refreshes after construction, after a sort-order
 * change and after a successful requery.
 */
package com.evrivo.core.list;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.SortOrder;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListParams;
import com.evrivo.core.persistent.EntryReader;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.core.persistent.ItemType;
import com.evrivo.core.persistent.ListEntry;
import com.evrivo.core.persistent.WordListTable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CursorWordAdapter extends HistoryAdapter {

    /**
     * Sorted entries for the adapter's cursor; null only until the constructor's reload runs, and
     * fetchWord guards against that.
     */
    private List<ListEntry> items = null;
    /**
     * Shared with setSortOrder, which changes its sortOrder in place and re-sorts with the same
     * instance.
     */
    private Comparator<ListEntry> comparator;

    public CursorWordAdapter(ActionBarActivity activity, Dictionary dictionary, Cursor cursor, SortOrder order) {
        super(activity, dictionary, cursor);

        comparator = new WordItemComparator(dictionary, order);
        reload();
    }

    /**
     * Finds previous and next items for the given neighborhood
     *
     * @param dictionary      Current dictionary
     * @param persist         Persistent storage instance
     * @param folder          Current folder
     * @param currentWordItem Current word item
     * @return Neighbor items list, first element of pair is previous word
     */
    public static Pair<WordItem, WordItem> findNeighbours(Dictionary dictionary, WordListTable persist, List<String> folder, WordItem currentWordItem) {
        // A null currentWordItem is allowed; it only leads to a null result further down.
        if (dictionary == null || persist == null || folder == null) {
            throw new IllegalArgumentException("One of arguments is null: dictionary:" + dictionary
                    + " persist:" + persist + " folder:" + folder + " currentWordItem" + currentWordItem);
        }

        final LaunchApplication app = LaunchApplication.getInstance();
        // Uses the sort order saved for the favorites screen, so neighbours follow the same order
        // the user sees there.
        final SortOrder sortOrder = FavoritesActivity.loadSortOrder(app);

        final Cursor cursor = persist.queryFolder(folder);
        List<ListEntry> items;
        // entries are read and sorted while holding the dictionary engine
        synchronized (dictionary.getEngine()) {
            items = readSorted(cursor, new WordItemComparator(dictionary, sortOrder));
        }
        // readSorted leaves the cursor open, so the caller closes it once the entries are in
        // memory.
        if (cursor != null) {
            cursor.close();
        }
        List<WordListParams> wordItems = new ArrayList<>(items.size());
        for (ListEntry item : items) {
            WordListParams param;
            // Folder entries become phrase items, and withoutSeparators later removes them, so
            // folders are never returned as neighbours.
            if (item.getType() == ItemType.FOLDER) {
                param = WordItem.createPhrase(item.getWord());
            } else {
                HistoryItem historyItem = (HistoryItem)item;

                // The dictionary is positioned on the entry's list before its global index is
                // looked up; the query is built from that index.
                dictionary.setCurrentListIndex(historyItem.getList());
                int globalIndex = dictionary.goToGlobalIndex(historyItem.getList(), historyItem.getId());
                param = dictionary.createQuery(item.getWord(), globalIndex);
            }
            wordItems.add(param);
        }
        // Resets the path that the per-entry setCurrentListIndex calls left behind.
        dictionary.clearCurrentPath();

        wordItems = withoutSeparators(wordItems);
        // Matching uses equals on the converted queries. Example: for sorted words [A, B, C], B
        // gives (A, C), A gives (null, B), and a word not in the folder gives null.
        final int index = wordItems.indexOf(currentWordItem);
        Pair<WordListParams, WordListParams> result = null;
        if (index >= 0) {
            WordListParams next = index+1 < wordItems.size() ? wordItems.get(index+1) : null;
            WordListParams previous = index-1 >=0 ? wordItems.get(index-1) : null;

            result = new Pair<>(previous, next);
        }

        // Each neighbour query is turned back into a full WordItem by positioning the dictionary
        // on its list and offset again.
        if (result != null) {
            WordItem previous = null;
            if (result.first != null) {
                dictionary.setCurrentListIndex(result.first.getMaxIndex());
                int globalIndex = dictionary.goToGlobalIndex(result.first.getMaxIndex(), result.first.getOffset());
                previous = dictionary.findWordItemWithFlags(result.first.getHeadword(), globalIndex, false, false);
            }
            WordItem next = null;
            if (result.second != null) {
                dictionary.setCurrentListIndex(result.second.getMaxIndex());
                int globalIndex = dictionary.goToGlobalIndex(result.second.getMaxIndex(), result.second.getOffset());
                next = dictionary.findWordItemWithFlags(result.second.getHeadword(), globalIndex, false, false);
            }
            result = new Pair<>(previous, next);
        }
        // The raw cast is needed because the pair was declared over WordListParams; both members
        // are WordItem or null at this point.
        return (Pair)result;
    }

    /**
     * A null or closed cursor yields an immutable empty list, so callers must only read the
     * result. Otherwise rows are read from the first row to the end and then sorted.
     */
    private static synchronized List<ListEntry> readSorted(Cursor cursor, Comparator<ListEntry> comparator) {
        List<ListEntry> items;
        if (cursor != null) {
            if (!cursor.isClosed()) {
                items = new ArrayList<>(cursor.getCount());
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ListEntry item = EntryReader.readEntry(cursor);
                    items.add(item);
                }
                Collections.sort(items, comparator);
            } else {
                items = Collections.emptyList();
            }
        } else {
            items = Collections.emptyList();
        }
        return items;
    }

    /**
     * Converts every sorted entry with toWordItem, folders included, unlike findNeighbours.
     */
    public static synchronized List<WordItem> loadWords(Dictionary dictionary, WordListTable persist, List<String> folder, SortOrder sortOrder) {
        if (dictionary == null || persist == null || folder == null) {
            throw new IllegalArgumentException("One of arguments is null: dictionary:" + dictionary
                + " persist:" + persist + " folder:" + folder);
        }

        final Cursor cursor = persist.queryFolder(folder);
        List<ListEntry> items;
        // entries are read and sorted while holding the dictionary engine
        synchronized (dictionary.getEngine()) {
            items = readSorted(cursor, new WordItemComparator(dictionary, sortOrder));
        }
        if (cursor != null) {
            cursor.close();
        }
        List<WordItem> wordItems = new ArrayList<>(items.size());
        for (ListEntry item : items) {
            WordItem wordItem = toWordItem(item, dictionary);
            wordItems.add(wordItem);
        }
        return wordItems;
    }

    /**
     * Keeps only entries that are not phrase items and preserves their order; the source list is
     * left unchanged.
     */
    private static <T extends WordListParams> List<T> withoutSeparators(List<T> src) {
        ArrayList<T> filtered = new ArrayList<>();
        for (T item : src) {
            if (!WordItem.isPhraseItem(item)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * Re-reads and re-sorts from the current cursor, then notifies observers so bound views
     * refresh.
     */
    private void reload() {
        items = readSorted(cursor, comparator);
        this.notifyDataSetChanged();
    }

    /**
     * Scans linearly, converting each entry, and returns the first whose list index and offset
     * both match the target; gives -1 on a closed cursor or no match.
     */
    public final int indexOfWord(WordItem target) {
        if (cursor.isClosed()) return -1;
        WordItem unused;
        for (int index = 0; index < items.size(); index++) {
            unused = toWordItem(items.get(index), dictionary);
            if (unused.getMaxIndex() == target.getMaxIndex()) {
                if (unused.getOffset() == target.getOffset()) {
                    return index;
                }
            }
        }
        return -1;
    }

    public final int indexOfPrefix(String prefix) {
        if (cursor.isClosed() || TextUtils.isEmpty(prefix)) return -1;
        // Canonical decomposition makes composed and decomposed accented letters compare as equal.
        Collator collator = Collator.getInstance();
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        for (int index = 0; index < items.size(); index++) {
            ListEntry entry = items.get(index);
            // Only folder entries are checked. Example: with folders "apple" and "banana", prefix
            // "b" skips "apple" and returns the index of "banana", the first folder that sorts at
            // or after it.
            if (entry.getType() == ItemType.FOLDER) {
                if (collator.compare(prefix, entry.getWord()) <= 0) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Nullable
    @Override
    public final WordItem fetchWord(int position) {
        // Returns null for negative or out-of-range positions and while items is unset, instead of
        // throwing.
        return (this.items == null || position < 0 || items.size() <= position) ? null
                : toWordItem(this.items.get(position), dictionary);
    }

    /**
     * The cast relies on the constructor always storing a WordItemComparator.
     */
    public final void setSortOrder(SortOrder sortOrder) {
        ((WordItemComparator) comparator).sortOrder = sortOrder;
        reload();
    }

    @Override
    protected final boolean requery() {
        // Entries are reloaded only when the base requery reports success; a failed requery keeps
        // the old sorted list.
        boolean result = super.requery();
        if (result) reload();
        return result;
    }

    @Override
    public Object getItem(int position) {
        return fetchWord(position);
    }
}
