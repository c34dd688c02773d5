/*
 * Holds a selected index and a growable list of token blocks. Entries can only be appended, and
 * the selection is a plain int with no range check against the list.
 */
package com.evrivo.translation;

import java.util.ArrayList;
import java.util.List;

import com.evrivo.translation.block.TestTokenBlock;

public final class SearchState {
    private int selected;
    private List<TestTokenBlock> entries;

    public SearchState() {
        super();
        this.entries = new ArrayList(3);
    }

    public final int getSelected() {
        return this.selected;
    }

    public final void setSelected(int i) {
        this.selected = i;
    }

    public final void addEntry(TestTokenBlock entry) {
        this.entries.add(entry);
    }
}
