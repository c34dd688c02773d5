/*
 * Shows the activity's filter menu when run, unless the activity is already finishing by then.
 */
package com.torvibex.dictionary;

final class DeferredRefreshRunnable implements Runnable {
    final FavoritesActivity activity;

    DeferredRefreshRunnable(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showFilterMenu();
        }
    }
}
