package com.torvibex.dictionary;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final NavigationActionBar bar;
    final NavigationListener listener;

    BackClickListener(NavigationActionBar this0, NavigationListener navigationListener) {
        bar = this0;
        listener = navigationListener;
    }

    @Override
    public final void onClick(View v) {
        if (v.isClickable()) {
            listener.onBackClicked();
        }
    }
}
