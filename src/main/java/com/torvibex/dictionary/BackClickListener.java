/*
 * Forwards a back-button click to the navigation listener, but only while the view is clickable,
 * which NavigationActionBar.setNavigationBlocked toggles.
 */
package com.torvibex.dictionary;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final NavigationActionBar bar;
    final NavigationListener listener;

    BackClickListener(NavigationActionBar bar, NavigationListener listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (v.isClickable()) {
            listener.onBackClicked();
        }
    }
}
