/*
 * Turns a click on a grid item into a selection that is reported half a second later. Each new
 * click replaces any selection still pending.
 */
package com.evrivo.core.list;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ReorderGridController owner;

    ItemClickListener(ReorderGridController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while no adapter or no click callback is set.
        if (owner.adapter != null && owner.itemClickCallback != null) {
            // cancel a pending selection before scheduling a new one
            if (owner.selectTask != null) {
                owner.selectTask.cancel();
            }

            // The task keeps the view, not its index, so the index is looked up in the grid as it
            // is when the task runs.
            final SelectItemTask selectTask = new SelectItemTask(owner, v);

            owner.selectTask = new DelayedTask(selectTask);
            owner.selectTask.postWithDelay(500l);
        }
    }
}
