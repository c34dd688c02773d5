package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;

/** A click on the phrasebook: a topic opens its phrases, a phrase its article. */
final class PhrasebookAdapter implements ItemClickHandler {
    final WordsFragmentPhrasebook fragment;

    PhrasebookAdapter(WordsFragmentPhrasebook fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        WordItem item = (WordItem) container.getItemAt(position);
        if (item == null) {
            return;
        }
        if (item.isCached()) {
            WordsFragmentPhrasebook.openWord(fragment, item);
        } else {
            fragment.showWord(item, true);
            fragment.getWordItem(position, false, true, false);
        }
    }
}
