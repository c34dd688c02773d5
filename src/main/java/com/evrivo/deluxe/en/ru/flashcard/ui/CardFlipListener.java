/*
 * Listener for the card flip animation. When the flip starts it marks the current card as showing
 * its back side, fades in the matching state view and disables delete until the flip ends.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.animation.Animation;

import com.evrivo.deluxe.en.ru.flashcard.quiz.CardState;

final class CardFlipListener implements Animation.AnimationListener {
    final FCQuizFragment fragment;

    CardFlipListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation ignore) {
        fragment.setDeleteEnabled(false);
        fragment.currentCard.setState(CardState.SHOWING_BACK_SIDE);
        fragment.cardStateView.show(
                fragment.currentCard.getState(),
                fragment.fadeLongAnimation);
    }

    @Override
    public final void onAnimationEnd(Animation ignore) {
        fragment.setDeleteEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation ignore) {
    }
}
