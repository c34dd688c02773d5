package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.flashcard.quiz.CardState;
import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;

// Shows the back side of the current card directly, without the turn animation
final class BackSideListener implements HtmlListener {
    final FCQuizFragment fragment;

    BackSideListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHtmlLoaded(String html, Side side, QuizCard card) {
        fragment.hideProgress();
        fragment.cardHtml = html;
        fragment.cardWebViewOne.setWebViewClient(new CardWebViewClient(fragment));
        fragment.cardWebViewOne.loadDataWithBaseURL("shdd:/card", html, "text/html", "utf-8", null);
        card.setState(CardState.SHOWING_BACK_SIDE);
        fragment.cardStateView.show(CardState.SHOWING_BACK_SIDE, fragment.fadeInAnimation);
        fragment.setDeleteEnabled(true);
    }
}
