/*
 * Forwards adapter data-set notifications to the grid controller, so both a change and an
 * invalidation make it rebuild its item views.
 */
package com.evrivo.core.list;

import android.database.DataSetObserver;

final class AdapterChangeObserver extends DataSetObserver {
    final ReorderGridController owner;

    AdapterChangeObserver(ReorderGridController owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.rebuildViews();
    }

    @Override
    public final void onInvalidated() {
        owner.rebuildViews();
    }
}
