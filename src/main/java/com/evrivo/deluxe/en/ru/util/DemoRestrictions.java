package com.evrivo.deluxe.en.ru.util;

import com.evrivo.core.Dictionary;
import com.evrivo.core.ListSnapshot;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.wrappers.engine.JNIEngine;

/** What the demo base withholds: entries of its in-app lists, and entries it has no article for. */
public final class DemoRestrictions {

    private DemoRestrictions() {
    }

    public static boolean isLocked(Article article, Dictionary dictionary) {
        if (dictionary.getListInfo(article.listId).getType() == JNIEngine.eWordListType.IN_APP) {
            return true;
        }
        ListSnapshot state = ListSnapshot.of(dictionary);
        int index = dictionary.goToGlobalIndex(article.listId, article.globalArticleId);
        boolean locked = index < 0 || !dictionary.hasTranslationIndex(index);
        state.restore();
        return locked;
    }
}
