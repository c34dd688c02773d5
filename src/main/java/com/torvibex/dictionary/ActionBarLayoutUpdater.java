package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;

final class ActionBarLayoutUpdater {
    static void updateActionBarLayout(SearchBar searchBar, boolean expanded) {
        if (expanded) {
            if (searchBar.invalidatesMenu) {
                searchBar.activity.getSupportActionBar().setCustomView(searchBar.container, new ActionBar.LayoutParams(-1, -1, Gravity.RIGHT));
            } else {
                searchBar.activity.getSupportActionBar().setCustomView(searchBar.container, new ActionBar.LayoutParams((int) TypedValue.applyDimension(1, 365.0f, searchBar.activity.getResources().getDisplayMetrics()), -1, Gravity.RIGHT));
            }
        } else {
            searchBar.activity.getSupportActionBar().setCustomView(searchBar.container, new ActionBar.LayoutParams(-2, -1, Gravity.RIGHT));
        }
    }
}
