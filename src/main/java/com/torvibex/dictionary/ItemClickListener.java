package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;

final class ItemClickListener implements ItemClickHandler, AdapterView.OnItemClickListener {
    final WordsFragmentDictionary fragment;

    ItemClickListener(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        fragment.onResultClick(container, position);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onResultClick(fragment.resultList, position);
    }
}
