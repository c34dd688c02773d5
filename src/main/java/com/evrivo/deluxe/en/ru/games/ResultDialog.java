/*
 * Shows the end-of-quiz results as a non-cancelable dialog sized to the screen, with the support
 * action bar hidden behind it. populateResults builds one row per answer, colours it by its
 * correctness flag and gives it a favourite icon that reflects the stored state. It sizes the
 * rows, text, icons and restart button from the screen height and wires the favourite, restart and
 * exit listeners. The header reports how many flags are true out of all flags.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;

public final class ResultDialog extends Dialog
{
    public ResultDialog(final Activity activity, final ArrayList<String> answers, final ArrayList<Boolean> correctornotanswer, final int modeofquiz)
    {
        super(activity, R.style.ContainerDialogTransparentTheme);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The cast requires a support-library ActionBarActivity; any other activity type throws
        // here.
        ActionBarActivity mb = (ActionBarActivity)activity;
        mb.getSupportActionBar().hide();
        populateResults(activity, answers, correctornotanswer, modeofquiz);
    }

    private void populateResults(final Activity activity, ArrayList<String> answers, ArrayList<Boolean> correctornotanswer, final int modeofquiz)
    {
        // Both sizes are 90% of the display; for a 2000-pixel-tall screen, screenHeight is 1800.
        int screenWidth = (int)((activity.getResources().getDisplayMetrics().widthPixels) * 0.9);
        int screenHeight = (int)((activity.getResources().getDisplayMetrics().heightPixels) * 0.9);
        ArrayList<View> views = new ArrayList<View>();

        View v = LayoutInflater.from(activity).inflate(R.layout.result_layout, null);
        // The dialog is as wide as its content and screenHeight tall.
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight));

        activity.getBaseContext();
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        FavoritesTable favoritesTable = new FavoritesTable(activity.getApplicationContext());
        favoritesTable.open();
        Dictionary dictionary = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
        dictionary.setCurrentListIndex(0);
        LinearLayout lm = (LinearLayout)findViewById(R.id.listresults);
        // answers drives the row count, so correctornotanswer must have at least as many entries
        // or get(i) throws.
        for (int i = 0; i < answers.size(); i++)
        {
            View row = LayoutInflater.from(activity).inflate(R.layout.result_row, null);
            ((TextView)row.findViewById(R.id.answer)).setText(answers.get(i));
            // The first colour marks a correct answer and the second a wrong one.
            if (correctornotanswer.get(i))
            {
                ((TextView)row.findViewById(R.id.answer)).setTextColor(Color.parseColor("#13541E"));
            }
            else
            {
                ((TextView)row.findViewById(R.id.answer)).setTextColor(Color.parseColor("#FF0000"));
            }
            // Each answer is looked up in list 0 of the current dictionary with index -1 to decide
            // its starting icon.
            if (!favoritesTable.isFavorite(dictionary.findWordItemWithFlags(answers.get(i), -1, false, false)))
            {
                ((ImageView)row.findViewById(R.id.icon_favourites)).setBackgroundResource(R.drawable.add_to_fav);
            }
            else 
            {
                ((ImageView)row.findViewById(R.id.icon_favourites)).setBackgroundResource(R.drawable.remove_from_fav);
            }

            views.add(row);
            lm.addView(row);
        }
        // Sizing waits until after addView, because rows inflated with no parent only receive
        // LinearLayout parameters when they are added. With screenHeight 1800, rows are 120 px,
        // text is 63 px and icons are 72 px square.
        for (int i = 0; i < views.size(); i++)
        {
            ((LinearLayout.LayoutParams)(views.get(i)).getLayoutParams()).height = (int)(screenHeight * 0.8 / 12);
            ((TextView)(views.get(i)).findViewById(R.id.answer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenHeight * 0.7 / 20));

            ((RelativeLayout.LayoutParams)(views.get(i)).findViewById(R.id.icon_favourites).getLayoutParams()).height = (int)(screenHeight * 0.6 / 15);
            ((RelativeLayout.LayoutParams)(views.get(i)).findViewById(R.id.icon_favourites).getLayoutParams()).width = (int)(screenHeight * 0.6 / 15);

        }

        ((LinearLayout.LayoutParams)((Button)v.findViewById(R.id.restart_button)).getLayoutParams()).height = (int)(screenHeight * 0.75 / 15);
        ((LinearLayout.LayoutParams)((Button)v.findViewById(R.id.restart_button)).getLayoutParams()).width = (int)(screenWidth * 0.4);

        // Each row gets its own FavouriteToggleListener bound to that row's answer, and each of
        // those listeners opens its own favourites table.
        for (int i = 0; i < views.size(); i++)
        {
            (views.get(i)).findViewById(R.id.icon_favourites).setOnClickListener(new FavouriteToggleListener(this, activity, answers.get(i), modeofquiz));
        }

        int correctAnswersCount = 0;
        // The score counts true flags over the whole flag list, independent of how many answer
        // rows were shown.
        for (int j = 0; j < correctornotanswer.size(); j++)
        {
            if (correctornotanswer.get(j))
            {
                correctAnswersCount++;
            }
        }
        TextView resultView = (TextView)findViewById(R.id.resultview);

        // The format string receives the correct count first, then the total number of flags.
        resultView.setText(activity.getResources().getString(R.string.dialog_result_header, correctAnswersCount, correctornotanswer.size() ));

        // Its size was set above: 0.75/15 of screenHeight tall, which is 90 px for 1800, and 40%
        // of the reduced width wide.
        Button restartButton = (Button)findViewById(R.id.restart_button);

        restartButton.setOnClickListener(new RestartQuizListener(this, activity, modeofquiz));

        ((ImageView) v.findViewById(R.id.exit)).setOnClickListener(new ExitResultListener(this, activity));
    }
}
