/*
 * Handles a tap on a favorites row. A row for which isPhraseItem is false is flagged as coming
 * from the current favorites folder, copied and given a label parsed from its image name. The copy
 * is then added to the session's persistent store and shown, either in the tablet translation
 * fragment or through the brand's item action. Any other row is checked in the list and opened as
 * a folder by its headword. Both paths end by telling the brand which index was used.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.favourites.FavouriteExtras;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class FavoritesItemListener2 implements ItemClickHandler {
    final FavoritesActivity activity;

    FavoritesItemListener2(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        WordItem clickedItem = ((WordItem) ((BaseAdapter) container.getAdapter()).getItem(position));

        // A null item at the position makes the tap do nothing, including the final index
        // notification.
        if (clickedItem != null) {
            if (!WordItem.isPhraseItem(clickedItem)) {
                // In demo mode, items without a source id and without a data source are ignored
                if (clickedItem.getSourceId() == -1 && !clickedItem.hasDataSource()
                        && LaunchApplication.isDemoMode()) {
                    return;
                }

                // Mark as a favorite in the current folder
                clickedItem.getBuffer().setFromFavourites(true);
                clickedItem.getBuffer().setFavouriteFolder(activity.folderPath.getNames());
                WordItem
                        newFavorite = clickedItem.copy();
                // When the image name parses as FavouriteExtras with a non-empty label, that label
                // is passed to the copy's withPhonetic. An empty name or a null parse result skips
                // this.
                if (!TextUtils.isEmpty(newFavorite.getImageName())) {
                    FavouriteExtras ex = FavouriteExtras.parse(newFavorite.getImageName());
                    if (ex != null) {
                        if (!TextUtils.isEmpty(ex.getLabel())) {
                            newFavorite.withPhonetic(ex.getLabel());
                        }
                    }
                }

                // Add the item to the history
                activity.session.getPersistentStore().addItem(newFavorite);

                // On tablets the translation fragment is loaded in place from a bundle built from
                // the copy. This needs the layout to hold that fragment, since the lookup result
                // is used without a check.
                if (LayoutUtils.isTablet()) {
                    TranslationFragment f = (TranslationFragment)
                            activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
                    f.loadFromBundle(DictionaryUtils.createItemBundle(newFavorite));
                } else {
                    BrandSpecs.getInstance().onItemAction(activity, newFavorite, activity.getString(R.string.shdd_favorites_title));
                }
            } else {
                // Check the item and pass its headword on
                activity.favoritesList.setItemChecked(position, BrandSpecs.getInstance().showsBottomNav());
                activity.openFolder(clickedItem.getHeadword());
            }

            // Runs for both kinds of row, but not after the demo-mode early return.
            BrandSpecs.getInstance().onIndex(container, position);
        }
    }
}
