/*
 * Maps back and forward navigation clicks onto the fragment translator's history, calling goBack
 * and goForward.
 */
package com.torvibex.dictionary;

final class HistoryNavigationListener implements NavigationListener {
    final TranslationFragment fragment;

    HistoryNavigationListener(TranslationFragment translationFragment) {
        fragment = translationFragment;
    }

    @Override
    public final void onForwardClicked() {
        fragment.translator.goForward();
    }

    @Override
    public final void onBackClicked() {
        fragment.translator.goBack();
    }
}
