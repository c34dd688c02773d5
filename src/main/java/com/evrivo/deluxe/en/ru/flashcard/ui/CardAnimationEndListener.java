/*
 * Animation listener that disables delete while a quiz panel animation runs. When the animation
 * ends it shows the bullet panel and card frame and clears the fade-in listener. It then restores
 * the quiz from the fragment's saved state.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.animation.Animation;

final class CardAnimationEndListener implements Animation.AnimationListener {
    final FCQuizFragment fragment;

    CardAnimationEndListener(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation ignore) {
        fragment.setDeleteEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animation ignore) {
        fragment.quizPanelBullets.clearAnimation();
        fragment.quizPanelBullets.setVisibility(View.VISIBLE);
        fragment.cardFrame.setVisibility(View.VISIBLE);
        // Clears the listener on fadeInAnimation before the restore, so a later start of that
        // animation triggers no listener again.
        fragment.fadeInAnimation.setAnimationListener(null);
        FCQuizFragment.restoreQuiz(fragment, fragment.savedState);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
