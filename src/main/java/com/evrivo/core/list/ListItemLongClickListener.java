/*
 * Adapts Android's item-long-click callback to ItemLongClickHandler. It passes only the wrapper
 * and position, and returns the handler's result so the handler decides whether the press is
 * consumed.
 */
package com.evrivo.core.list;

import android.view.View;
import android.widget.AdapterView;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ListViewWrapper owner;
    final ItemLongClickHandler listener;
    
    ListItemLongClickListener(final ListViewWrapper owner, final ItemLongClickHandler listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final boolean onItemLongClick(final AdapterView view, final View view2, final int n, final long n2) {
        return this.listener.onItemLongClick(this.owner, n);
    }
}
