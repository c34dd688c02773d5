package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class TabEntry {
    final CharSequence label;
    final WordItem word;

    private TabEntry(WordItem word2, CharSequence label2) {
        word = word2;
        label = label2;
    }

    TabEntry(WordItem wordItem1, CharSequence charSequence2, byte b) {
        this(wordItem1, charSequence2);
    }
}
