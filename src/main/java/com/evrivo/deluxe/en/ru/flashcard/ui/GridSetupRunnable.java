/*
 * Deferred step for AddCardsController that installs the grid adapter in ADD_CARDS mode and only
 * then starts listening for item-click broadcasts.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardListAdapter;

final class GridSetupRunnable implements Runnable {

    final AddCardsController owner;
    final GridView grid;

    GridSetupRunnable(AddCardsController owner, GridView grid) {
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public final void run() {
        owner.adapter = new CardListAdapter(owner.fragment.getActivity(), grid, owner.cards, GridMode.ADD_CARDS, owner.cardWebWidget);
        grid.setAdapter(owner.adapter);
        // Registration happens here, after the adapter exists, so broadcasts sent before this runs
        // never reach SelectAllReceiver.
        LocalBroadcastManager.getInstance(owner.fragment.getActivity())
                .registerReceiver(owner.broadcastReceiver, new IntentFilter("FC_HOLDER_ITEM_CLICK_BROADCAST"));
    }
}
