/*
 * Runnable that puts the Cambridge words fragment into its empty state by calling showEmptyState
 * with a null argument.
 */
package com.evrivo.branding.wordsfragments;

final class CambridgeClearRunnable implements Runnable {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeClearRunnable(WordsFragmentCambridgeRuPlTr fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showEmptyState(null);
    }
}
