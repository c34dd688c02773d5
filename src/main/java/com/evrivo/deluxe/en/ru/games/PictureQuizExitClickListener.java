package com.evrivo.deluxe.en.ru.games;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivo.deluxe.en.ru.R;

final class PictureQuizExitClickListener implements View.OnClickListener
{
    final PictureQuizActivity activity;

    PictureQuizExitClickListener(PictureQuizActivity activity)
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
