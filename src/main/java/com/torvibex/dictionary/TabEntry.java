/*
 * Pairs a word with the title shown on its tab; WordTabsController builds one per word.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class TabEntry {
    final CharSequence label;
    final WordItem word;

    private TabEntry(WordItem word, CharSequence label) {
        this.word = word;
        this.label = label;
    }

    TabEntry(WordItem word, CharSequence label, byte b) {
        this(word, label);
    }
}
