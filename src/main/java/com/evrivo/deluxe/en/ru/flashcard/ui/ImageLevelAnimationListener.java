/*
 * When the animation it listens to ends, it sets the image to drawable level 2. It then starts
 * QuizBullets' shared grow animation on the same view, attaching the optional listener.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

final class ImageLevelAnimationListener implements Animation.AnimationListener {
    final QuizBullets owner;
    final int level;
    final ImageView view;
    final Animation.AnimationListener listener;

    ImageLevelAnimationListener(QuizBullets quizBullets, ImageView imageView, Animation.AnimationListener listener) {
        owner = quizBullets;
        level = 2;
        view = imageView;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setImageLevel(level);

        if (listener != null) {
            // The listener is set on the shared growAnimation object, so it stays attached for
            // later uses of that animation. With a null listener, whatever listener was set before
            // is kept.
            owner.growAnimation.setAnimationListener(listener);
        }
        view.startAnimation(owner.growAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
