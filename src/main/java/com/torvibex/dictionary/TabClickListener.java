/*
 * Handles a tap on a word tab. A tap on the selected tab scrolls it into view, and a tap on any
 * other tab selects it and notifies the listener.
 */
package com.torvibex.dictionary;

import android.graphics.Rect;
import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final WordTabsController tabs;

    TabClickListener(WordTabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void onClick(View v) {
        TabViewHolder tab = (TabViewHolder) v.getTag();
        if (tab.view.isSelected()) {
            // The rectangle spans the tab's width capped at the container's width.
            tabs.scrollView.requestChildRectangleOnScreen(tab.view, new Rect(0, 0, Math.min(tab.view.getWidth(), tabs.tabContainer.getWidth()), 0), false);
        } else {
            tabs.selectTab(true, tab);
        }
    }
}
