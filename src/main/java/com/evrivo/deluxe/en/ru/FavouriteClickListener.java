/*
 * Toggles a word's favorite status from the game result dialog. In demo mode, a word that
 * FlashcardChecker flags for its word list opens a PurchaseDialog and nothing else changes. In
 * every other case the word is added to or removed from the shared FavoritesTable, the icon
 * drawable is swapped, and a toast reports the new state.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.deluxe.en.ru.spell_game.SpellGameMode;
import com.evrivo.deluxe.en.ru.util.FlashcardChecker;
import com.evrivo.deluxe.en.ru.util.ToastUtils;

final class FavouriteClickListener implements View.OnClickListener {
    final GameResultDialog gameResultDialog;
    final Activity activity;
    final FavoritesTable favoritesTable;
    final WordItem wordItem;
    final ImageView imageView;
    final int wordListId;

    FavouriteClickListener(GameResultDialog gameResultDialog, Activity activity,
                           FavoritesTable favoritesTable, WordItem wordItem,
                           ImageView imageView, int wordListId) {
        this.gameResultDialog = gameResultDialog;
        this.activity = activity;
        this.favoritesTable = favoritesTable;
        this.wordItem = wordItem;
        this.imageView = imageView;
        this.wordListId = wordListId;
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold for the purchase prompt. Because && short-circuits, the
        // checker and the dictionary lookup run only in demo mode.
        if (LaunchApplication.isDemoMode() &&
                FlashcardChecker.checkWord(wordItem, LaunchApplication.getInstance()
                        .getOrCreateSession().getDictionary().getListInfo(wordListId))) {
            // The stored Activity is cast here, so it must be an ActionBarActivity; any other
            // Activity throws ClassCastException on this path.
            final Dialog dialog1 = new PurchaseDialog((ActionBarActivity) activity);

            dialog1.setCancelable(true);
            dialog1.show();
        } else {
            // The icon rule matches GameResultDialog's: the _dis drawable marks a word that is
            // already a favorite, the plain drawable a word that is not. The toast flag is true
            // after adding and false after removing.
            if (!favoritesTable.isFavorite(wordItem)) {
                favoritesTable.add(wordItem);
                imageView.setBackgroundResource(R.drawable.icn_add_favorites_dis);
                ToastUtils.showSpellToast(activity, true, SpellGameMode.DEFAULT);
            } else {
                favoritesTable.remove(wordItem);
                imageView.setBackgroundResource(R.drawable.icn_add_favorites);
                ToastUtils.showSpellToast(activity, false, SpellGameMode.DEFAULT);
            }
        }
    }
}
