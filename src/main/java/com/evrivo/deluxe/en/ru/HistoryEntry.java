package com.evrivo.deluxe.en.ru;

import com.evrivo.core.WordItem;

/** A root entry of a list together with the items opened below it. */
final class HistoryEntry {
    final WordItem item;
    final HistoryStack stack = new HistoryStack();

    HistoryEntry(WordItem item) {
        this.item = item;
    }
}
