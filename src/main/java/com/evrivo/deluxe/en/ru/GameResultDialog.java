/*
 * Builds the modal end-of-game dialog: a win or lose layout, the played word in the game typeface,
 * a favorites toggle and a new-game button. It opens one FavoritesTable and passes it to both
 * FavouriteClickListener and GameResultDismissListener. It also looks up the word in the
 * dictionary chosen by wordListId, so the icon and the toggle act on the same WordItem.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.deluxe.en.ru.util.FontManager;

public final class GameResultDialog extends Dialog {

    public GameResultDialog(Activity activity, int wordListId, String leweledWord, Boolean win) {
        super(activity, R.style.ContainerDialogTheme);
        // Neither the back key nor an outside touch closes this dialog; it leaves only through its
        // own controls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view;
        if (win) {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_win, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_lose, null);
        }

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TypefaceApplier.applyTypeface(((TextView) view.findViewById(R.id.answer)),
                FontManager.getTypeface(activity, true, false));
        ((TextView) view.findViewById(R.id.answer)).setText(leweledWord);

        FavoritesTable favoritesTable = new FavoritesTable(activity.getApplicationContext());
        // The table returned by open() replaces the unopened instance. That opened table is the
        // one the icon check, the click listener and the dismiss listener all use.
        favoritesTable = (FavoritesTable) favoritesTable.open();
        // The word is found by its text in the selected dictionary, with -1 and two false flags
        // passed as they stand.
        WordItem wordItem = LaunchApplication.getInstance().getOrCreateSession()
                .selectDictionary(wordListId).findWordItemWithFlags(leweledWord, -1, false, false);
        ImageView imageView = ((ImageView) view.findViewById(R.id.icon_favourites));
        // Initial icon: the plain drawable when the word is not a favorite, the _dis drawable when
        // it is.
        imageView.setBackgroundResource(!favoritesTable.isFavorite(wordItem) ?
                R.drawable.icn_add_favorites : R.drawable.icn_add_favorites_dis);
        imageView.setOnClickListener(new FavouriteClickListener(this, activity,
                favoritesTable, wordItem, imageView, wordListId));

        view.findViewById(R.id.new_game).setOnClickListener(new RestartActivityClickListener(this, activity));

        setOnDismissListener(new GameResultDismissListener(this, favoritesTable));
    }
}
