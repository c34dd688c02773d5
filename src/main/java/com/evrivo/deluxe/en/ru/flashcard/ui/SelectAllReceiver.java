/*
 * Refreshes AddCardsController's select-all icon from the box's current state on each broadcast it
 * receives.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SelectAllReceiver extends BroadcastReceiver {

    final AddCardsController owner;

    SelectAllReceiver(AddCardsController owner) {
        this.owner = owner;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        // The intent's contents are not read.
        AddCardsController.setSelectAllIcon(owner.selectAllIcon, !owner.box.allCardsEnabled());
    }
}
