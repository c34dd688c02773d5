package com.torvibex.dictionary;

import android.view.KeyEvent;
import android.view.View;

/** The bread crumbs lead one level up, as Back does. */
final class BreadCrumbsClickListener implements View.OnClickListener {
    final WordsFragmentVerbtabellen fragment;

    BreadCrumbsClickListener(WordsFragmentVerbtabellen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onKeyPressed(KeyEvent.KEYCODE_BACK);
    }
}
