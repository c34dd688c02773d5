package com.torvibex.dictionary;

/** Another tab: the list shows its words where it was left. */
final class TabSelectListener implements TabSelectionListener2 {
    final WordsFragmentVerbtabellen fragment;

    TabSelectListener(WordsFragmentVerbtabellen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(WordTab tab) {
        tab.state.list.setAdapter(tab.state.dataSource);
        if (tab.state.savedState != null) {
            tab.state.list.restoreState(tab.state.savedState);
        }
        fragment.updateBreadCrumbs();
        fragment.showFirstTab();
    }
}
