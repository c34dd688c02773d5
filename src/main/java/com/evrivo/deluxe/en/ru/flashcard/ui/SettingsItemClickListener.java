/*
 * Handles taps on settings rows. A normal tap toggles that box's enabled flag, while onItemClick2
 * reports the box at a position to the activity listener when one is set.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.ItemClickCallback;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener, ItemClickCallback {
    final FCSettingsFragment fragment;

    protected SettingsItemClickListener(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick2(Integer position) {
        if (fragment.activityListener != null) {
            fragment.activityListener.onBoxSelected((CardBox) fragment.cards.get(position));
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.cards.get(position).toggleEnabled();
        ListView listView = fragment.listView;
        // Re-binds only the tapped row by passing its current child view to getView. The child
        // index is the position minus the first visible position; for example, position 7 with
        // first visible 5 uses child 2.
        fragment.adapter.getView(position, listView.getChildAt(position - listView.getFirstVisiblePosition()), listView);
        // Passes true while the store has more cards than flagged ones; for example, 10 cards with
        // 9 flagged gives true.
        FCSettingsFragment.updateSelectAllItem(fragment.selectAllItem, fragment.cardStore.getCards().size() != fragment.cardStore.countFlagged());
    }
}
