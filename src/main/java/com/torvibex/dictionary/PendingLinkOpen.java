package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;
import com.evrivo.translation.ArticleLink;

final class PendingLinkOpen implements WordItemConverter {
    final WordsFragmentThesaurus fragment;
    final ArticleLink link;

    PendingLinkOpen(WordsFragmentThesaurus fragment, ArticleLink link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public final WordItem convert(WordItem item) {
        return item.withPhonetic(link.label);
    }
}
