/*
 * Links a tab's entry to its inflated view; it is stored as the view's tag so click handling can
 * find it.
 */
package com.torvibex.dictionary;

import android.view.View;

final class TabViewHolder {
    final TabEntry entry;
    final View view;

    private TabViewHolder(TabEntry entry, View view) {
        this.entry = entry;
        this.view = view;
    }

    TabViewHolder(TabEntry entry, View view, byte b) {
        this(entry, view);
    }
}
