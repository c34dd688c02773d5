package com.evrivo.deluxe.en.ru;

import android.os.Parcelable;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.SectionedWordListAdapter;

import java.util.LinkedList;

/** The navigation state of a list screen: its root entries, the one open and the root list to return to. */
final class HistoryBase {
    final LinkedList<HistoryEntry> history = new LinkedList<HistoryEntry>();
    HistoryEntry current;
    SectionedWordListAdapter adapterData;
    Parcelable savedState;

    final HistoryEntry findHistoryEntry(WordItem item) {
        for (HistoryEntry entry : history) {
            if (entry.item == item || entry.item.equals(item))
                return entry;
        }
        return null;
    }
}
