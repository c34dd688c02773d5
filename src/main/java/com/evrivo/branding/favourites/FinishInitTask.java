/*
 * Runs on the main thread once loading ends: it releases the store's cache and database, records a
 * successful import in private preferences, then tells the listener the outcome.
 */
package com.evrivo.branding.favourites;

import android.app.Activity;

final class FinishInitTask implements Runnable {

    final FavouritesImporter owner;
    final boolean success;

    FinishInitTask(FavouritesImporter owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        new StringBuilder().append(hashCode()).append("|\tfinishInitFavourites ok:").append(success);
        owner.store.clearCache();
        owner.store.closeDatabase();
        if (success) {
            // commit writes synchronously, so the flag is stored before onFinished runs.
            owner.context.getSharedPreferences("INIT_FAVS_PREFS", Activity.MODE_PRIVATE)
                    .edit()
                    .putBoolean("ALREADY_INITIALIZED", true)
                    .commit();
        }

        owner.listener.onFinished(success);

    }

}
