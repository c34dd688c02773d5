/*
 * Sizes the search bar's container inside the activity's support action bar according to whether
 * the bar is expanded, always anchoring it to the right edge at full bar height.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

final class ActionBarLayoutUpdater {
    static void updateActionBarLayout(SearchBar searchBar, boolean expanded) {
        // Expanded with invalidatesMenu set fills the whole width; expanded without it uses a
        // fixed width; collapsed wraps the content.
        if (expanded) {
            if (searchBar.invalidatesMenu) {
                searchBar.activity.getSupportActionBar().setCustomView(searchBar.container, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            } else {
                // applyDimension turns 365 dp into pixels for the current display density, and the
                // int cast drops the fraction.
                searchBar.activity.getSupportActionBar().setCustomView(searchBar.container, new ActionBar.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 365.0f, searchBar.activity.getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            }
        } else {
            searchBar.activity.getSupportActionBar().setCustomView(searchBar.container, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
    }
}
