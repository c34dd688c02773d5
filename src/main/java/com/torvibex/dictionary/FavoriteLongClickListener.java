/*
 * Handles a long press on a favorites row by passing the word item at that position to the
 * activity's confirmClear. It returns true so the long click counts as consumed.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemLongClickHandler;
import com.evrivo.core.list.SelectionContainer;

final class FavoriteLongClickListener implements ItemLongClickHandler {
    final FavoritesActivity activity;

    FavoriteLongClickListener(final FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(SelectionContainer list, int position) {
        activity.confirmClear((WordItem) list.getItemAt(position));
        return true;
    }
}
