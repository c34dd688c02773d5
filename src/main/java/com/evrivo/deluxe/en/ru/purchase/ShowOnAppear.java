/*
 * Appear callback for a DownloadButton that makes the given view visible; DownloadButtons passes
 * the screen's root view.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.view.View;

final class ShowOnAppear implements Runnable {
    final DownloadButtons owner;
    final View view;

    ShowOnAppear(DownloadButtons owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
    }
}
