/*
 * Scrolls the horizontal tab strip so the tab that was selected when this runnable was created is
 * visible. If another tab has been selected since, it does nothing. While the strip is visible but
 * still has zero width, it re-posts itself.
 */
package com.torvibex.dictionary;

import android.graphics.Rect;
import android.view.View;

final class TabScrollRunnable implements Runnable {
    private final TabViewHolder expectedTab;
    final WordTabsController tabs;

    TabScrollRunnable(WordTabsController tabsController) {
        tabs = tabsController;
        // Captured at construction and compared on each run to detect a newer selection.
        expectedTab = tabs.selectedTab;
    }

    @Override
    public final void run() {
        if (this.expectedTab == tabs.selectedTab) {
            // Not laid out yet: try again on the next pass
            if (tabs.scrollView.getVisibility() == View.VISIBLE && tabs.scrollView.getWidth() == 0) {
                tabs.handler.post(this);
                return;
            }
            tabs.scrollView.requestChildRectangleOnScreen(this.expectedTab.view, new Rect(0, 0, Math.min(tabs.selectedTab.view.getWidth(), tabs.tabContainer.getWidth()), 0), false);
        }
    }
}
