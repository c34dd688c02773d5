/*
 * Wraps the repeat panel view and binds its single repeat button to the click listener passed in.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrivo.deluxe.en.ru.R;

final class RepeatPanel extends ButtonPanel {
    RepeatPanel(OnClickListener panel, View view) {
        super(panel, view.findViewById(R.id.panel_repeat));
        bindButtons(R.id.btn_repeat_quiz);
    }
}
