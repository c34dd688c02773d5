/*
 * Deletes the cards checked in the settings list, saves the store and refreshes the list.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.ActionMode;

import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.FlashcardAdapter;

final class DeleteRunnable implements Runnable {
    final MultiChoiceModeListener owner;
    final ActionMode mode;

    DeleteRunnable(MultiChoiceModeListener owner, ActionMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The adapter maps checked row ids to card ids. These are removed and saved before
        // refreshCards runs, so the refresh reads the updated store.
        owner.fragment.cardStore.removeIds(owner.fragment.adapter.getCardIds(owner.fragment.listView.getCheckedItemIds()));
        owner.fragment.cardStore.save();
        owner.fragment.refreshCards();
        mode.finish();
        // Passes true to updateSelectAllItem when not every card left in the adapter is enabled.
        FCSettingsFragment.updateSelectAllItem(owner.fragment.selectAllItem, !FCSettingsFragment.allEnabled(((FlashcardAdapter)owner.fragment.listView.getAdapter()).getCards()));
    }
}
