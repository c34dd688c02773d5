package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class PictureQuizTotalClickListener implements View.OnClickListener
{
    final PictureQuizActivity activity;
    final EditText inputEdit;

    PictureQuizTotalClickListener(PictureQuizActivity activity, EditText inputEdit)
    {
        this.activity = activity;
        this.inputEdit = inputEdit;
    }

    @Override
    public final void onClick(View v)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        inputEdit.requestFocus();
    }
}
