package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;

/** A click on the thesaurus list: a group opens its entries, an entry its article. */
final class ThesaurusAdapter implements ItemClickHandler {
    final WordsFragmentThesaurus fragment;

    ThesaurusAdapter(WordsFragmentThesaurus fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        WordItem item = (WordItem) container.getItemAt(position);
        if (item == null) {
            return;
        }
        if (item.isCached()) {
            fragment.configureWordSearch(item);
            if (fragment.breadCrumbs.hasPath()) {
                item.setLinked(false);
            }
            fragment.openWord(item);
        } else {
            fragment.showWord(item, true);
            fragment.getWordItem(position, false, true, false);
        }
    }
}
