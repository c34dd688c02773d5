package com.torvibex.dictionary;

import android.text.TextUtils;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;
import com.evrivo.translation.ArticleLink;

/** Opens the linked entry of the phrasebook once its list is shown. */
final class PendingArticleOpen implements Runnable, WordItemConverter {
    final WordsFragmentPhrasebook fragment;
    final int index;
    final boolean reload;
    final ArticleLink link;

    PendingArticleOpen(WordsFragmentPhrasebook fragment, int index, boolean reload, ArticleLink link) {
        this.fragment = fragment;
        this.index = index;
        this.reload = reload;
        this.link = link;
    }

    @Override
    public final void run() {
        fragment.loadWordItem(index, true, reload, reload, TextUtils.isEmpty(link.label) ? null : this);
    }

    @Override
    public final WordItem convert(WordItem item) {
        return item.withPhonetic(link.label);
    }
}
