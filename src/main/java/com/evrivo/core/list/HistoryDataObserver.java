/*
 * Forwards cursor data-set events to the history adapter, so a change redraws the list and an
 * invalidation clears it.
 */
package com.evrivo.core.list;

import android.database.DataSetObserver;

final class HistoryDataObserver extends DataSetObserver
{
    final HistoryAdapter owner;
    
    HistoryDataObserver(final HistoryAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onChanged() {
        this.owner.notifyDataSetChanged();
    }
    
    @Override
    public final void onInvalidated() {
        this.owner.notifyDataSetInvalidated();
    }
}
