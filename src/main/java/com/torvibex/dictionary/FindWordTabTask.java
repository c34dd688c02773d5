/*
 * Callable that scans the fragment's tab controller tabs for the first tab whose info id equals
 * the article link's list id. It returns null when none matches; call just delegates to
 * findMatchingTab.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.ArticleLink;

import java.util.concurrent.Callable;

final class FindWordTabTask implements Callable<WordTab> {
    final WordsFragmentVerbtabellen fragment;
    final ArticleLink item;

    FindWordTabTask(final WordsFragmentVerbtabellen fragment, final ArticleLink item) {
        this.fragment = fragment;
        this.item = item;
    }

    public final WordTab findMatchingTab() {
        WordTab match = null;

        for (WordTab tab : fragment.tabController.tabs) {
            if (item.listId == tab.info.id) {
                match = tab;
                break;
            }
        }

        return match;
    }

    @Override
    public final WordTab call() {
        return findMatchingTab();
    }
}
