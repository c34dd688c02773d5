/*
 * Callback WordTabsController invokes when a tab is selected with notification requested.
 */
package com.torvibex.dictionary;

interface TabSelectionListener {
    void onTabSelected(TabViewHolder tabViewHolder);
}
