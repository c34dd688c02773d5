package com.evrivo.deluxe.en.ru;

import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;

final class WordClickListener implements ItemClickHandler {
    final WissenwertesFragment fragment;

    WordClickListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        fragment.openWordOrArticle(fragment.adapter.fetchWord(position));
    }
}
