/*
 * Wraps the turn-card panel and binds its button. The same button is looked up again in the whole
 * view and, when it is a Button, passed to BrandSpecs.onButton.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

final class TurnCardPanel extends ButtonPanel {
    TurnCardPanel(OnClickListener listener, View view) {
        super(listener, view.findViewById(R.id.panel_turn_card));
        bindButtons(R.id.btn_turn_card_quiz);

        View btnTurnCard = view.findViewById(R.id.btn_turn_card_quiz);
        if (btnTurnCard instanceof Button) {
            BrandSpecs.getInstance().onButton((Button) btnTurnCard);
        }
    }
}
