/*
 * Builds the non-cancelable dialog shown after one quiz question ends, choosing the win or lose
 * layout from the win flag. The constructor appends that outcome to the caller's correctness list,
 * so each dialog built records exactly one result. On a loss it shows the answer in the app
 * typeface and a favourite icon handled by LoseFavouriteListener. In both cases the new-game
 * button goes to NewGameListener, which decides between the next question and the results screen.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;

public final class EndGameDialog extends Dialog
{
    public EndGameDialog(final Activity activity, final String answer, Boolean win, final int modeofquiz, final int index, 
        final ArrayList<String> answers, final ArrayList<Boolean> correctornotanswer, final ArrayList<Integer> indexes)
    {
        super(activity, R.style.ContainerDialogTransparentTheme);

        View v;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FavoritesTable favouritesTable = new FavoritesTable(activity.getApplicationContext());
        favouritesTable.open();
        WordLookupController wc = LaunchApplication.getInstance().getSessionFor(activity);
        new JNIEngine();
        // Only modes 0 and 1 get a ten-question limit; any other mode keeps 0, which
        // NewGameListener ignores for mode 2.
        int maxQuestions = 0;
        if (modeofquiz == 0)
        {
            maxQuestions = 10;
        }
        else if (modeofquiz == 1)
        {
            maxQuestions = 10;
        }


        if (win)
        {
            // This changes the list the caller passed in, the same list NewGameListener forwards
            // later, so the list must not be null.
            correctornotanswer.add(true);
            v = LayoutInflater.from(activity).inflate(R.layout.dialog_win, null);
        }
        else
        {
            correctornotanswer.add(false);
            v = LayoutInflater.from(activity).inflate(R.layout.dialog_lose, null);

            TextView answerView = (TextView)v.findViewById(R.id.answer);
            TypefaceApplier.applyTypeface(answerView, FontManager.getTypeface(activity, true, false));
            answerView.setText(answer);

            // The word item is looked up in list 0 of the current dictionary so that its favourite
            // state decides which icon appears first.
            Dictionary dictionary = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
            dictionary.setCurrentListIndex(0);
            WordItem item = dictionary.findWordItemWithFlags(answer, -1, false, false);

            ImageView favouriteIcon = (ImageView)v.findViewById(R.id.icon_favourites);

            if (!favouritesTable.isFavorite(item))
            {
                favouriteIcon.setBackgroundResource(R.drawable.add_to_fav);
            }
            else
            {
                favouriteIcon.setBackgroundResource(R.drawable.remove_from_fav);
            }

            // The listener receives this table and opens it again on each click.
            favouriteIcon.setOnClickListener(new LoseFavouriteListener(this, favouritesTable, answer, activity, wc));
        }

        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View newGameButton = v.findViewById(R.id.new_game);
        // index, answers, answer and the limit let the listener work out the next question number
        // and the carried answer list.
        newGameButton.setOnClickListener(new NewGameListener(this, index, answers, answer, maxQuestions, modeofquiz, activity, correctornotanswer, indexes));
    }
}
