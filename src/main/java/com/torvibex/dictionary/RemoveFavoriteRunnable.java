/*
 * Runnable that removes the captured item's headword from the favorites folder the activity
 * currently shows, given by the folder path's names.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class RemoveFavoriteRunnable implements Runnable {
    final FavoritesActivity activity;
    final WordItem item;

    RemoveFavoriteRunnable(FavoritesActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.favoritesStore.removeWordFromFolder(item.getHeadword(), activity.folderPath.getNames());
    }
}
