/*
 * Moves a quiz on after one question's end dialog. It builds an answer list that includes this
 * question's answer, then either shows the results dialog or restarts the matching quiz activity
 * with the running state in the intent extras.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.util.ArrayList;

final class NewGameListener implements View.OnClickListener
{
    final EndGameDialog endDialog;
    final int questionIndex;
    final ArrayList answers;
    final String answer;
    final int questionLimit;
    final int quizMode;
    final Activity activity;
    final ArrayList correctFlags;
    final ArrayList indexes;

    NewGameListener(EndGameDialog endDialog, int questionIndex, ArrayList answers, String answer, 
        int questionLimit, int quizMode, Activity activity, ArrayList correctFlags, ArrayList indexes)
    {
        this.endDialog = endDialog;
        this.questionIndex = questionIndex;
        this.answers = answers;
        this.answer = answer;
        this.questionLimit = questionLimit;
        this.quizMode = quizMode;
        this.activity = activity;
        this.correctFlags = correctFlags;
        this.indexes = indexes;
    }

    @Override
    public final void onClick(View v)
    {
        ArrayList<String> t = new ArrayList<String>();
        Dialog dialog;
        // i is the next question number; with a limit of 10, finishing question 10 gives 11 and
        // shows the results.
        int i = questionIndex + 1;

        t.addAll(answers);
        t.add(answer);

        // Mode 2 is excluded, so hangman always restarts with the next number whatever the limit.
        if (i > questionLimit && quizMode != 2)
        {
            dialog = new ResultDialog(activity, t, correctFlags, quizMode);
            dialog.setCancelable(false);
            dialog.show();
            // correctFlags already holds this question's result, added by the EndGameDialog
            // constructor, so the flags line up with the answers in t.
            endDialog.dismiss();
        }
        else
        {
            activity.finish();

            Intent an;

            // Unknown modes fall back to the hangman activity, as mode 2 does.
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

            // These extra keys carry the answers, correctness flags, next question number and
            // index list to the new activity.
            an.putStringArrayListExtra("answers", t);
            an.putExtra("correctornotanswers", correctFlags);
            an.putExtra("numberofquestion", i);
            an.putIntegerArrayListExtra("indexes", indexes);
            ActivityCompat.startActivity(activity, an, null);
            endDialog.dismiss();
        }
    }
}
