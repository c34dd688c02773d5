package com.evrivo.deluxe.en.ru.games;

import android.text.Editable;
import android.text.TextWatcher;

final class CellTextWatcher implements TextWatcher
{
    final WordQuizActivity activity;

    CellTextWatcher(WordQuizActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        if (activity.answered)
            return;
        if (s.length() > activity.cellViews.size())
        {
            s.delete(activity.cellViews.size(), s.length());
            return;
        }
        GameHelper.showTypedText(activity.cellViews, s);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k)
    {
    }
}
