/*
 * Runs the second half of the card flip. It hides the first WebView, shows and focuses the second,
 * and rotates the card frame from 90 to 180 degrees around its centre.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evrivo.widget.FlipAnimation;

final class FlipRunnable implements Runnable {
    final FCQuizFragment fragment;

    FlipRunnable(FCQuizFragment cardTurnListener) {
        this.fragment = cardTurnListener;
    }

    @Override
    public final void run() {
        // The pivot comes from the frame's current size. For example, a 400 by 600 frame gives
        // 200, 300, while a frame that is not yet laid out gives 0, 0.
        float centerX = this.fragment.cardFrame.getWidth() / 2.0F;
        float centerY = this.fragment.cardFrame.getHeight() / 2.0F;
        this.fragment.cardWebViewOne.setVisibility(View.INVISIBLE);
        this.fragment.cardWebViewTwo.setVisibility(View.VISIBLE);
        this.fragment.cardWebViewTwo.requestFocus();
        FlipAnimation flipAnimation = new FlipAnimation(90.0F, 180.0F, centerX, centerY, 0.7F * this.fragment.cardFrame.getWidth(), false);
        flipAnimation.setDuration(300L);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new DecelerateInterpolator());
        // nextCardListener hears when this half ends; QuizAnimationListener posts this runnable
        // when the first half ends.
        flipAnimation.setAnimationListener(this.fragment.nextCardListener);
        this.fragment.cardFrame.startAnimation(flipAnimation);
    }
}
