/*
 * Clears every favorite and empties the folder path, then delivers the activity results and
 * reloads the list. On tablets it also empties the translation pane. The empty view is updated
 * last so it reflects the cleared list.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class FavoritesRefreshRunnable implements Runnable {
    final FavoritesActivity activity;

    FavoritesRefreshRunnable(final FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.favoritesStore.clearAll();
        activity.folderPath.clear();

        activity.deliverActivityResults();
        activity.reloadList();

        if (LayoutUtils.isTablet()) {
            TranslationFragment f = (TranslationFragment)
                    activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            f.clearContent();
        }

        activity.updateEmptyView();
    }
}
