/*
 * Toggles one results-screen word in favourites when its favourite icon is clicked. The
 * constructor opens a favourites table and gets the lookup session once per row. Each click looks
 * the word up again in the current dictionary, then either opens the folder picker to add it or
 * removes it, swapping the icon and showing a toast.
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

final class FavouriteToggleListener implements View.OnClickListener
{
    final ResultDialog resultDialog;
    Activity activity;
    FavoritesTable favourites;
    WordLookupController wordConverter;
    String word;
    JNIEngine engine;
    Dictionary dictionary;
    WordItem wordItem;
    int mode;

    /**
     * string is the answer word shown in the row; i is stored as mode.
     */
    FavouriteToggleListener(ResultDialog dialog, Activity activity, String string, int i)
    {
        resultDialog = dialog;
        this.activity = activity;
        favourites = new FavoritesTable(this.activity.getApplicationContext());
        favourites.open();
        wordConverter = LaunchApplication.getInstance().getSessionFor(this.activity);
        word = string;
        engine = new JNIEngine();
        mode = i;
    }

    @Override
    public final void onClick(View v)
    {
        // The dictionary is fetched on every click and set to list 0, so the lookup by word with
        // index -1 matches the lookup ResultDialog used to pick the first icon.
        dictionary = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
        dictionary.setCurrentListIndex(0);
        wordItem = dictionary.findWordItemWithFlags(word, -1, false, false);

        if (!favourites.isFavorite(wordItem))
        {
            // If showing the folder picker throws, the icon change and toast are skipped, so the
            // icon keeps showing the add state.
            try
            {
                FolderDialogLauncher.show(activity, favourites, wordConverter.normalizeWord(wordItem),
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
            try
            {
                favourites.remove(wordConverter.normalizeWord(wordItem));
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
