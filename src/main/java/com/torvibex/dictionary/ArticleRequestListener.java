/*
 * Opens the article for a word picked in a word-item dialog: the word's index and offset go into
 * an ARTICLE link, which is handed to the fragment as a ready translation.
 */
package com.torvibex.dictionary;

import com.evrivo.branding.dialog.WordItemListener;
import com.evrivo.core.WordItem;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

final class ArticleRequestListener implements WordItemListener {
    final TranslationFragment fragment;

    ArticleRequestListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWordSelected(WordItem item) {
        fragment.onTranslationReady(new ArticleLink(LinkType.ARTICLE, item.getMaxIndex(), item.getOffset(), null));
    }
}
