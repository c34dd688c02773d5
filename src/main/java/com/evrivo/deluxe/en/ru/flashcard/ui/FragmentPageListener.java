/*
 * Passes each page selection on to the main flashcard fragment, which shows the page at that
 * position.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

final class FragmentPageListener implements PageSelectionListener {
    final FCMainFragment fragment;

    FragmentPageListener(FCMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.showPage(position);
    }
}
