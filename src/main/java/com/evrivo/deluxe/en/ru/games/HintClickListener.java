package com.evrivo.deluxe.en.ru.games;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

// Opens the next letter of the answer
final class HintClickListener implements View.OnClickListener
{
    final WordQuizActivity activity;
    final TextView hintButton;

    HintClickListener(WordQuizActivity activity, TextView hintButton)
    {
        this.activity = activity;
        this.hintButton = hintButton;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.answered)
            return;
        GameHelper.revealNextLetter(activity.cellViews, activity.remainingLetters);
        EditText input = (EditText) activity.findViewById(R.id.testedit);
        input.setText(GameHelper.cellsText(activity.cellViews));
        input.setSelection(input.getText().length());
        hintButton.setEnabled(false);
    }
}
