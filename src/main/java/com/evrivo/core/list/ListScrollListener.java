/*
 * Adapts AbsListView scroll callbacks to ScrollHandler. onScroll forwards only the first visible
 * position and drops the visible and total counts, while state changes forward the scroll state
 * unchanged.
 */
package com.evrivo.core.list;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener
{
    final ListViewWrapper owner;
    final ScrollHandler listener;
    
    ListScrollListener(final ListViewWrapper owner, final ScrollHandler listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
        this.listener.onScroll(n);
    }
    
    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int n) {
        this.listener.onScrollStateChanged(n);
    }
}
