/*
 * Listener for word matches, found words and finished translations, with an activity check.
 */
package com.evrivo.core;

import com.evrivo.translation.ArticleLink;

public interface ResultCallback {

    boolean isActive();

    boolean onWordMatched(WordItem item, String text);

    void onTranslationReady(ArticleLink data);

    void onWordFound(WordItem item);
}
