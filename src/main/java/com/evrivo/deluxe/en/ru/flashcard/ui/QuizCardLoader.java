/*
 * Receives a card side's HTML, loads it into the card web view and keeps a copy in cardHtml.
 * Delete is enabled again once the content is loaded.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;

final class QuizCardLoader implements HtmlListener {
    final FCQuizFragment fragment;

    QuizCardLoader(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHtmlLoaded(String html, Side side, QuizCard card) {
        fragment.cardWebViewOne.loadDataWithBaseURL("shdd:/card",
                fragment.cardHtml = html,
                "text/html", "utf-8", null);
        fragment.setDeleteEnabled(true);
    }
}
