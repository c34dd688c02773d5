/*
 * Runnable that removes the captured word item from the favorites folder the activity currently
 * shows, which is given by the folder path's names.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class AddFavoriteRunnable implements Runnable {
    final FavoritesActivity activity;
    final WordItem item;

    AddFavoriteRunnable(FavoritesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.favoritesStore.removeItemFromFolder(item, activity.folderPath.getNames());
    }
}
