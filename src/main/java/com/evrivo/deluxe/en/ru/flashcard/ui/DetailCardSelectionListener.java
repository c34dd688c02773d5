/*
 * Callback for the detail settings screen that draws a card's loaded HTML into the given renderer
 * at a fixed position, with no lock around the call.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;
import com.evrivo.deluxe.en.ru.flashcard.ui.widget.CardRenderer;

final class DetailCardSelectionListener implements HtmlListener {

    final FCDetailSettingsFragment fragment;
    final CardRenderer widget;
    final int position;

    DetailCardSelectionListener(FCDetailSettingsFragment fragment, CardRenderer widget, int position) {
        this.fragment = fragment;
        this.widget = widget;
        this.position = position;
    }

    @Override
    public final void onHtmlLoaded(String html, Side face, QuizCard c) {
        // The face argument is ignored; the card's back side is always passed to render.
        widget.render(html, c, c.getCard()
                .getBackSide(), position, null);
    }
}
