/*
 * Converter that passes each source word item through withPhonetic with the captured article
 * link's label and returns the result.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;
import com.evrivo.translation.ArticleLink;

final class TabItemTranslator implements WordItemConverter {
    final WordsFragmentVerbtabellen fragment;
    final ArticleLink item;

    TabItemTranslator(final WordsFragmentVerbtabellen fragment, final ArticleLink item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final WordItem convert(final WordItem source) {
        return source.withPhonetic(item.label);
    }
}
