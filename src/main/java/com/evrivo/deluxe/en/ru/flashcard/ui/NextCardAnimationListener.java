package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.animation.Animation;

import com.evrivo.deluxe.en.ru.flashcard.quiz.CardState;

// End of the second half of the turn: the back side is up, the answer buttons show
final class NextCardAnimationListener implements Animation.AnimationListener {
    final FCQuizFragment fragment;

    NextCardAnimationListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.setDeleteEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.cardFrame.clearAnimation();
        if (fragment.currentCard != null) {
            fragment.currentCard.setState(CardState.SHOWING_BACK_SIDE);
            fragment.cardStateView.show(CardState.SHOWING_BACK_SIDE, fragment.fadeInAnimation);
        }
        fragment.setDeleteEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
