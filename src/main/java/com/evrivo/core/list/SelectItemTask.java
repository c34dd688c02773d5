/*
 * Delivers a deferred click. When run, it finds the clicked view's current index in the grid and
 * passes it to the click callback as it stands at that moment.
 */
package com.evrivo.core.list;

import android.view.View;

final class SelectItemTask implements Runnable {
    final ReorderGridController owner;
    final View view;

    SelectItemTask(ReorderGridController owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        int index = owner.gridLayout.indexOfChild(view);
        ItemClickHandler callback = owner.itemClickCallback;
        owner.adapter.getItemId(index);
        callback.onItemClick(owner, index);
    }
}
