/*
 * Disables the panel buttons while a panel animation runs and enables them when it ends.
 * PanelController attaches it to the animation passed to show.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    final PanelController owner;

    FlipAnimationListener(PanelController panelController) {
        owner = panelController;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.setButtonsEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.setButtonsEnabled(false);
    }
}
