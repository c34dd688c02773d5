package com.torvibex.dictionary;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    final NavigationActionBar bar;
    final NavigationListener listener;

    ForwardClickListener(NavigationActionBar this0, NavigationListener navigationListener) {
        bar = this0;
        listener = navigationListener;
    }

    @Override
    public final void onClick(View v) {
        if (v.isClickable()) {
            listener.onForwardClicked();
        }
    }
}
