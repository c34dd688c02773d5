/*
 * Refreshes the detail fragment's select-all menu item on each broadcast, passing true when not
 * every card is selected.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingsReceiver extends BroadcastReceiver {

    final FCDetailSettingsFragment fragment;

    SettingsReceiver(FCDetailSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        FCSettingsFragment.updateSelectAllItem(fragment.selectAllItem, !fragment.allCardsSelected());
    }
}
