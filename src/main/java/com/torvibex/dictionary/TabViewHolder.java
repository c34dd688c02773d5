package com.torvibex.dictionary;

import android.view.View;

final class TabViewHolder {
    final TabEntry entry;
    final View view;

    private TabViewHolder(TabEntry entry2, View view2) {
        entry = entry2;
        view = view2;
    }

    TabViewHolder(TabEntry tabEntry1, View view2, byte b) {
        this(tabEntry1, view2);
    }
}
