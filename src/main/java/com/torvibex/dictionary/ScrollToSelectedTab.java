package com.torvibex.dictionary;

import android.graphics.Rect;
import android.view.View;

final class ScrollToSelectedTab implements Runnable {
    final WordTabs owner;

    ScrollToSelectedTab(final WordTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if ((owner.scrollView.getVisibility() == View.VISIBLE && owner.scrollView.getWidth() == 0)) {
            // if the container says it's visible but has no width yet,
            // post this again until it has been laid out
            owner.handler.post(this);
        } else {
            // The rectangle width is capped at the container width, so a tab wider than the strip
            // never requests more than fits.
            owner.scrollView.requestChildRectangleOnScreen(owner.selectedTab.view, new Rect(0, 0,
                    Math.min(owner.selectedTab.view.getWidth(), owner.tabContainer.getWidth()), 0), false);
        }
    }
}
