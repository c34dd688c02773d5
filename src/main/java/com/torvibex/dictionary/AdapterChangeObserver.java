/*
 * Passes adapter data-set changes on to the activity's favorites content observer, if one is set,
 * as a change not caused by the observer itself.
 */
package com.torvibex.dictionary;

import android.database.DataSetObserver;

final class AdapterChangeObserver extends DataSetObserver {
    final FavoritesActivity activity;

    AdapterChangeObserver(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        if (activity.favoritesObserver != null) {
            activity.favoritesObserver.onChange(false);
        }
    }
}
