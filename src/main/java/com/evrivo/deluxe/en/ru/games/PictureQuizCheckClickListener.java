package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

// Checks the letters in the cells against the answer and ends the question
final class PictureQuizCheckClickListener implements View.OnClickListener
{
    final PictureQuizActivity activity;
    final TextView checkView;

    PictureQuizCheckClickListener(PictureQuizActivity activity, TextView checkView)
    {
        this.activity = activity;
        this.checkView = checkView;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.solved)
            return;
        PictureQuizActivity.markSolved(activity);
        checkView.setEnabled(false);
        boolean win = GameHelper.isAnswerCorrect(activity.cellViews, activity.remainingChars);
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            hideSoftInputFromWindow(checkView.getWindowToken(), 0);
        EndGameDialog endGameDialog = new EndGameDialog(activity, activity.answer, win, 1, activity.questionNumber,
            activity.answers, activity.correctFlags, activity.usedIndexes);
        Bitmap preview = GameHelper.captureScreen(activity);
        preview = GameHelper.blurBitmap(Bitmap.createScaledBitmap(preview, preview.getWidth() / 2, preview.getHeight() / 2, false));
        ((RelativeLayout)activity.findViewById(R.id.total)).removeAllViews();
        activity.findViewById(R.id.total).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), preview));
        endGameDialog.setCancelable(false);
        endGameDialog.show();
    }
}
