/*
 * Wraps the answer panel view and binds its positive and negative quiz buttons to the click
 * listener passed in.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrivo.deluxe.en.ru.R;

final class AnswerPanel extends ButtonPanel {
    AnswerPanel(OnClickListener clickListener, View view) {
        super(clickListener, view.findViewById(R.id.panel_answers));
        bindButtons(R.id.btn_positive_quiz, R.id.btn_negative_quiz);
    }
}
