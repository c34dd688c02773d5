package com.evrivo.widget;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    final ExpandableWebView view;

    ExpandClickListener(ExpandableWebView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ExpandableWebView.expand(view);
    }
}
