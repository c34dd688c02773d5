package com.torvibex.dictionary;

import android.graphics.Rect;
import android.view.View;

final class TabClickListener3 implements View.OnClickListener {
    final WordTabs owner;

    TabClickListener3(final WordTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // The tab comes from the view tag that WordTabs.addTab sets.
        WordTab tab = (WordTab) view.getTag();
        // If the tab is already selected, force the tab to scroll back into place
        if (tab.view.isSelected()) {
            owner.scrollView.requestChildRectangleOnScreen(tab.view, new Rect(0, 0,
                    Math.min(tab.view.getWidth(), owner.tabContainer.getWidth()), 0), false);
        } else {
            // Only clicking an unselected tab notifies the selection listener.
            owner.selectTab(true, tab);
        }
    }
}
