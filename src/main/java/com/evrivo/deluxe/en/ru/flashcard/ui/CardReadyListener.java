/*
 * Three callbacks can arrive in any order: the page finishing, the turn animation ending and the
 * back-side HTML arriving. Each sets its own flag and calls tryShowCard. Deleting is disabled when
 * the turn animation starts and is enabled again only after the back side is loaded and the card
 * state fades in. The flags are never cleared in this class.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.animation.Animation;
import android.webkit.WebView;

import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;

/**
 * Shows the back side of the card once the page, the turn animation and the back side html are all ready.
 */
final class CardReadyListener extends CardWebViewClient implements Animation.AnimationListener, HtmlListener {
    final FCQuizFragment fragment;
    private boolean pageLoaded = false;
    private boolean animationEnded = false;
    private boolean htmlReady = false;

    CardReadyListener(FCQuizFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        tryShowCard();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.setDeleteEnabled(false);
    }

    private void tryShowCard() {
        if (pageLoaded && animationEnded && htmlReady) {
            // The HTML comes from fragment.cardHtml, which onHtmlLoaded stores before it sets
            // htmlReady, so it is in place whenever this line runs.
            fragment.cardWebViewTwo.loadDataWithBaseURL("shdd:/card", fragment.cardHtml, "text/html", "utf-8", null);
            fragment.cardStateView.show(fragment.currentCard.getState(), fragment.fadeLongAnimation);
            fragment.setDeleteEnabled(true);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationEnded = true;
        tryShowCard();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onHtmlLoaded(String html, Side side, QuizCard card) {

        // Any side other than BACK throws IllegalStateException, so only back-side HTML can be
        // delivered here.
        if (side != Side.BACK) throw new IllegalStateException("This method may listen for Back side html");

        fragment.cardHtml = html;

        htmlReady = true;

        tryShowCard();
    }
}
