/*
 * Reacts to content changes by refreshing the favorites activity: it updates the empty view first
 * and then reloads the list. Changes are delivered through the handler given to the constructor.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class FavoritesContentObserver extends ContentObserver {
    final FavoritesActivity activity;

    FavoritesContentObserver(FavoritesActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        activity.updateEmptyView();
        activity.reloadList();
    }
}
