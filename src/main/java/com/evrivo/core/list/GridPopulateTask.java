/*
 * Fills the controller's grid with one view per adapter item and reuses cached views by position.
 * It sizes the cache to the item count, has the adapter bind each view, attaches the shared click
 * handlers and adds the view with spans from BrandSpecs. Afterwards it reposts any scroll still
 * pending. It expects an empty grid, which rebuildViews clears before posting this task.
 */
package com.evrivo.core.list;

import android.util.Pair;
import android.view.View;

import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;

final class GridPopulateTask implements Runnable {

    final ReorderGridController owner;

    private int itemCount;

    GridPopulateTask(ReorderGridController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        itemCount = owner.adapter != null ? owner.adapter.getCount() : 0;
        // Stops when the empty view is shown. With no empty view set, updateEmptyView returns
        // false, so an empty adapter simply trims the cache to zero.
        if (owner.updateEmptyView()) return;

        // grow or shrink the cached item views to the item count
        if (owner.itemViews.size() < itemCount) {
            owner.itemViews.ensureCapacity(itemCount);
            for (int i = owner.itemViews.size(); i < itemCount; i++) {
                owner.itemViews.add(null);
            }
        } else if (owner.itemViews.size() > itemCount) {
            // Removes from the end; with 5 cached views and 3 items it removes index 4 and then
            // index 3.
            for (int i = owner.itemViews.size(); i > itemCount; i--) {
                owner.itemViews.remove(i-1);
            }
        }

        for (int i = 0; i < itemCount; i++) {
            final WordItem word = owner.adapter.fetchWord(i);
            // The cached view at i, or null for a new slot, is handed to the adapter to reuse or
            // replace.
            View view = owner.adapter.getItemView(i, word, owner.itemViews.get(i));

            view.setOnClickListener(owner.clickHandler);
            view.setOnLongClickListener(owner.longClickHandler);

            owner.itemViews.set(i, view);

            ReorderGridLayout.LayoutParams params = new ReorderGridLayout.LayoutParams();
            // The first value of the pair becomes the row span and the second the column span.
            Pair<Integer, Integer> sizeRange = BrandSpecs.getInstance().getSizeRange(word);
            params.rowSpan = sizeRange.first;
            params.columnSpan = sizeRange.second;

            owner.gridLayout.addView(view, params);
        }
        owner.gridLayout.setSizeChanged(true);

        // A scroll set up by setSelectionMode and not yet run is posted again one second later,
        // when the new views have positions.
        if (owner.scrollTask != null) {
            owner.scrollTask.postWithDelay(1000l);
        }
    }
}
