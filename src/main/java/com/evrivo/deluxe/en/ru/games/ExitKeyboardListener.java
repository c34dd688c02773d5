package com.evrivo.deluxe.en.ru.games;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivo.deluxe.en.ru.R;

final class ExitKeyboardListener implements View.OnClickListener
{
    final WordQuizActivity activity;

    ExitKeyboardListener(WordQuizActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            hideSoftInputFromWindow(activity.findViewById(R.id.testedit).getWindowToken(), 0);
        Dialog exitDialog = new ExitGameDialog(activity);
        exitDialog.setCancelable(false);
        exitDialog.show();
    }
}
