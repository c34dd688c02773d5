/*
 * Adapts Android's item-click callback to ItemClickHandler, passing the wrapper instead of the
 * AdapterView and dropping the clicked view and row id.
 */
package com.evrivo.core.list;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final ListViewWrapper owner;
    final ItemClickHandler listener;
    
    ListItemClickListener(final ListViewWrapper owner, final ItemClickHandler listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final void onItemClick(final AdapterView view, final View view2, final int n, final long n2) {
        this.listener.onItemClick(this.owner, n);
    }
}
