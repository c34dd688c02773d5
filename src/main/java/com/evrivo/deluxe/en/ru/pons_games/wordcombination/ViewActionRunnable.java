package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.view.View;

/**
 * Runs the fragment's static runViewAction for one stored view when this runnable is posted or
 * called.
 */
final class ViewActionRunnable implements Runnable {
    final WordcombinatorFragment fragment;
    View view;

    ViewActionRunnable(WordcombinatorFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        WordcombinatorFragment.runViewAction(fragment, this.view);
    }
}
