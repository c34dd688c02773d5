/*
 * Deferred step that builds a CardListAdapter from the detail fragment's cards, launch mode and
 * renderer and installs it on the grid.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.widget.GridView;

import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardListAdapter;

final class DetailSetupRunnable implements Runnable {

    final FCDetailSettingsFragment fragment;
    final GridView grid;

    DetailSetupRunnable(FCDetailSettingsFragment fragment, GridView grid) {
        this.fragment = fragment;
        this.grid = grid;
    }

    @Override
    public final void run() {
        // The fields are read when run executes, and the adapter is stored on the fragment before
        // the grid receives it.
        fragment.cardAdapter = new CardListAdapter(fragment.getActivity(), grid, fragment.cards, fragment.launchMode, fragment.webWidget);
        grid.setAdapter(fragment.cardAdapter);
    }
}
