package com.torvibex.dictionary;

import android.view.View;

final class ClearQueryClickListener implements View.OnClickListener {
    final WordsFragmentDictionary fragment;

    ClearQueryClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.searchInput.setText("");
        fragment.focusSearchField();
    }
}
