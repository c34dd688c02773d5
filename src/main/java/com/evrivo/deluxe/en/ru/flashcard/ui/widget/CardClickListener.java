/*
 * On click, toggles a grid cell's selection and, if the activity is still alive, sends a local
 * broadcast that carries the clicked card.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final FlashCardView owner;

    CardClickListener(FlashCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // setSelected writes the new state back into the card's status, so repeated clicks
        // alternate between selected and unselected.
        owner.setSelected(!owner.status.isEnabled());
        if (owner.activityRef.get() != null) {
            Intent intent = new Intent("FC_HOLDER_ITEM_CLICK_BROADCAST");
            intent.putExtra("FC_HOLDER_ITEM", owner.card);
            LocalBroadcastManager.getInstance(owner.activityRef.get()).sendBroadcast(intent);
        }
    }
}
