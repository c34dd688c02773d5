package com.evrivo.deluxe.en.ru;

import com.torvibex.dictionary.DefaultTranslationHost;
import com.evrivo.core.WordItem;

final class WordItemListener extends DefaultTranslationHost {
    final WissenwertesFragment fragment;

    WordItemListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void removeWord(WordItem item) {
    }

    @Override
    public final void showWord(WordItem item) {
        fragment.openItem(item, item.getPosition(), true, false);
    }
}
