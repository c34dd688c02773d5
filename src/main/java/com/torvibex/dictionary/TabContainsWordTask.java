/*
 * Callable that reports whether any of the fragment's tabs has an info id equal to the article
 * link's list id. It scans the same tabs as FindWordTabTask but returns only true or false,
 * stopping at the first hit.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.ArticleLink;

import java.util.concurrent.Callable;

final class TabContainsWordTask implements Callable<Boolean> {
    final WordsFragmentVerbtabellen fragment;
    final ArticleLink item;

    TabContainsWordTask(final WordsFragmentVerbtabellen fragment, final ArticleLink item) {
        this.fragment = fragment;
        this.item = item;
    }

    public final Boolean hasMatchingTab() {
        Boolean found = false;

        for (WordTab tab : fragment.tabController.tabs) {
            if (item.listId == tab.info.id) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    public final Boolean call() {
        return hasMatchingTab();
    }
}
