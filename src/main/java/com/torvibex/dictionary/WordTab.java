/*
 * Pairs a tab's info, its inflated view and the navigation state of the list it shows.
 */
package com.torvibex.dictionary;

import android.view.View;

final class WordTab {
    final TabInfo info;
    final NavigationState state;
    final View view;

    WordTab(final TabInfo info, final View layout, final NavigationState state) {
        this.info = info;
        this.view = layout;
        this.state = state;
    }
}
