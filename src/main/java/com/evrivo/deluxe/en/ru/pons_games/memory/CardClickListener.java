/*
 * Handles taps on the fragment's root view outside the cards. When two cards are still face up, it
 * marks both closed, queues them to turn back and returns the game to the no-card stage. It then
 * starts the flip animation on every queued card, and the end of that animation in MemoryFragment
 * swaps the card faces. Taps are ignored while inputEnabled is false, that is while a card
 * animation runs.
 */
package com.evrivo.deluxe.en.ru.pons_games.memory;

import android.view.View;

final class CardClickListener implements View.OnClickListener {

    final MemoryFragment fragment;

    CardClickListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        if(!fragment.inputEnabled)
            return;

        if(fragment.state == GameStage.TWO_CARDS_OPENED) {

            ((CardTag)fragment.firstOpenedView.getTag()).opened = false;
            ((CardTag)fragment.secondOpenedView.getTag()).opened = false;

            fragment.flipBackView2 = fragment.firstOpenedView;
            fragment.flipBackView3 = fragment.secondOpenedView;
            fragment.firstOpenedView = null;
            fragment.secondOpenedView = null;

            fragment.flipBackView1 = null;

            fragment.state = GameStage.NO_CARD_OPENED;
        }

        if(fragment.flipBackView1 != null)
            fragment.flipBackView1.startAnimation(fragment.flipAnimation);

        if(fragment.flipBackView2 != null)
            fragment.flipBackView2.startAnimation(fragment.flipAnimation);

        if(fragment.flipBackView3 != null)
            fragment.flipBackView3.startAnimation(fragment.flipAnimation);
    }
}
