package com.evrivo.deluxe.en.ru.games;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

// Opens the next letter of the answer
final class PictureQuizHintClickListener implements View.OnClickListener
{
    final PictureQuizActivity activity;
    final TextView hintButton;

    PictureQuizHintClickListener(PictureQuizActivity activity, TextView hintButton)
    {
        this.activity = activity;
        this.hintButton = hintButton;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.solved)
            return;
        GameHelper.revealNextLetter(activity.cellViews, activity.remainingChars);
        EditText input = (EditText) activity.findViewById(R.id.testedit);
        input.setText(GameHelper.cellsText(activity.cellViews));
        input.setSelection(input.getText().length());
        PictureQuizActivity.markHintUsed(activity);
        hintButton.setEnabled(false);
    }
}
