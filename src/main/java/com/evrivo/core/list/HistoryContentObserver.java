/*
 * Content observer that requeries the owning history adapter's cursor on every change, including
 * changes this observer's own process notifies.
 */
package com.evrivo.core.list;

import android.database.ContentObserver;
import android.os.Handler;

final class HistoryContentObserver extends ContentObserver
{
    final HistoryAdapter owner;
    
    HistoryContentObserver(final HistoryAdapter owner, final Handler handler) {
        super(handler);
        this.owner = owner;
    }
    
    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }
    
    @Override
    public final void onChange(final boolean b) {
        this.owner.requery();
    }
}
