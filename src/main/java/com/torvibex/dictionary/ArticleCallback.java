package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;

final class ArticleCallback implements WordItemConverter {
    final WordsFragmentThesaurus fragment;
    final String pattern;

    ArticleCallback(WordsFragmentThesaurus fragment, String pattern) {
        this.fragment = fragment;
        this.pattern = pattern;
    }

    @Override
    public final WordItem convert(WordItem item) {
        return item.withPhonetic(pattern);
    }
}
