package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;

/** A click on the verb list: a group opens, a verb shows its table. */
final class ResultChangeListener implements ItemClickHandler {
    final WordsFragmentVerbtabellen fragment;

    ResultChangeListener(WordsFragmentVerbtabellen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        WordItem item = (WordItem) container.getItemAt(position);
        if (item != null) {
            fragment.showWord(item, true);
            if (!item.isCached()) {
                fragment.getWordItem(position, false, true, false);
            }
        }
    }
}
