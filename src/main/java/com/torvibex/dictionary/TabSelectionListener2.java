/*
 * Callback that WordTabs invokes with the chosen tab when a selection should navigate.
 */
package com.torvibex.dictionary;

interface TabSelectionListener2 {
    void onTabSelected(WordTab tab);
}
