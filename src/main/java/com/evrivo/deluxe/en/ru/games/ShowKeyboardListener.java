/*
 * Toggles the soft keyboard on the word-quiz screen and focuses the answer field when its view is
 * tapped.
 */
package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardListener implements View.OnClickListener
{
    final WordQuizActivity activity;
    final EditText answerEditText;

    ShowKeyboardListener(WordQuizActivity activity, EditText text)
    {
        this.activity = activity;
        answerEditText = text;
    }

    @Override
    public final void onClick(View v)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        // Focus is requested after the toggle, so the field takes focus whether the toggle showed
        // or hid the keyboard.
        answerEditText.requestFocus();
    }
}
