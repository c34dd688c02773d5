/*
 * Restarts a quiz from the results dialog by finishing the current activity and launching the one
 * that matches the quiz mode. Modes 0, 1 and 2 map to the word, picture and hangman quizzes, and
 * any other mode also opens hangman.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RestartQuizListener implements View.OnClickListener
{
    final ResultDialog resultDialog;
    final Activity activity;
    final int quizMode;

    RestartQuizListener(ResultDialog resultDialog, Activity activity, int quizMode)
    {
        this.resultDialog = resultDialog;
        this.activity = activity;
        this.quizMode = quizMode;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();

        Intent an;

        switch(quizMode)
        {
            case 0:
            {
                an = new Intent(activity, WordQuizActivity.class);
                break;
            }
            case 1:
            {
                an = new Intent(activity, PictureQuizActivity.class);
                break;
            }
            case 2:
            {
                an = new Intent(activity, HangManActivity.class);
                break;
            }
            default:
            {
                an = new Intent(activity, HangManActivity.class);
                break;
            }
        }

        // The intent carries no extras, so the new quiz starts without the previous answers, flags
        // or question number.
        activity.startActivity(an);
    }
}
