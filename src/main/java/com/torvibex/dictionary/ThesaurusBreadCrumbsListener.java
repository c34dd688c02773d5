package com.torvibex.dictionary;

import android.view.View;

/** The bread crumbs lead one level up. */
final class ThesaurusBreadCrumbsListener implements View.OnClickListener {
    final WordsFragmentThesaurus fragment;

    ThesaurusBreadCrumbsListener(WordsFragmentThesaurus fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.breadCrumbs.hasPath()) {
            fragment.updateMethodIcon();
            fragment.refreshViews();
        }
    }
}
