/*
 * When the first half of the card flip ends, it posts a FlipRunnable to the card frame's queue,
 * which runs the second half after this callback returns.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.animation.Animation;

final class QuizAnimationListener implements Animation.AnimationListener {
    final FCQuizFragment fragment;

    QuizAnimationListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.cardFrame.post(new FlipRunnable(fragment));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
