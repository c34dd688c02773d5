package com.torvibex.dictionary;

import android.view.View;

/** The bread crumbs lead one level up. */
final class PhrasebookBreadCrumbsListener implements View.OnClickListener {
    final WordsFragmentPhrasebook fragment;

    PhrasebookBreadCrumbsListener(WordsFragmentPhrasebook fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.breadCrumbs.hasPath()) {
            fragment.updateMethodIcon();
        }
    }
}
