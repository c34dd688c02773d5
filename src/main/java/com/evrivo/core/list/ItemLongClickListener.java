/*
 * Reports a long press on a grid item to the long-click callback with the item's child index. It
 * returns false, leaving the press unconsumed, when no adapter or callback is set.
 */
package com.evrivo.core.list;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    final ReorderGridController owner;

    ItemLongClickListener(ReorderGridController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean result = false;
        if (owner.adapter != null && owner.itemLongClickCallback != null) {
            // indexOfChild gives -1 for a view no longer in the grid, and that -1 is passed on as
            // is.
            int index = owner.gridLayout.indexOfChild(v);
            owner.adapter.getItemId(index);
            result = owner.itemLongClickCallback.onItemLongClick(owner, index);
        }
        return result;
    }
}
