/*
 * Adds or removes the answer of a lost question from favourites when the lose dialog's favourite
 * icon is clicked. It reuses the table and lookup session that EndGameDialog passed in and looks
 * the word up in list 0 of the current dictionary on each click. It then opens the folder picker
 * or removes the word, swapping the icon and showing a toast.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.FolderDialogLauncher;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ToastUtils;
import com.evrivo.wrappers.engine.JNIEngine;

final class LoseFavouriteListener implements View.OnClickListener
{
    final EndGameDialog endDialog;
    final FavoritesTable favourites;
    final String word;
    final Activity activity;
    final WordLookupController wordConverter;

    LoseFavouriteListener(EndGameDialog dialog, FavoritesTable table, String string, Activity activity, WordLookupController controller)
    {
        endDialog = dialog;
        favourites = table;
        word = string;
        this.activity = activity;
        wordConverter = controller;
    }

    @Override
    public final void onClick(View v)
    {
        new JNIEngine();
        // The shared table is opened again on every click before it is queried.
        favourites.open();
        Dictionary dict = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
        dict.setCurrentListIndex(0);
        WordItem item = dict.findWordItemWithFlags(word, -1, false, false);

        // The check runs at click time, so the action follows the stored state at that moment, not
        // the state when the dialog was built.
        if (!favourites.isFavorite(item))
        {
            try
            {
                FolderDialogLauncher.show(activity, favourites, wordConverter.normalizeWord(item),
                    BrandSpecs.getInstance().getStartIndex());
                v.setBackgroundResource(R.drawable.remove_from_fav);
                ToastUtils.showFavoriteToast(activity, true);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            // A failure while removing is only printed, and the icon and toast are then left
            // unchanged.
            try
            {
                favourites.remove(wordConverter.normalizeWord(item));
                v.setBackgroundResource(R.drawable.add_to_fav);
                ToastUtils.showFavoriteToast(activity, false);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
