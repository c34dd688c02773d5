package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HangManCellClickListener implements View.OnClickListener
{
    final HangManActivity activity;

    HangManCellClickListener(HangManActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        activity.inputEdit.requestFocus();
    }
}
