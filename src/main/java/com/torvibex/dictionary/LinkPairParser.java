/*
 * Finds, in translation HTML, the first morphology link whose list id the dictionary engine
 * offers. It returns that link as a pair of list id and entry id, or null. call simply delegates
 * so the parse can run as a Callable.
 */
package com.torvibex.dictionary;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LinkPairParser implements Callable {
    final TranslationViewCallback callback;
    final String text;

    LinkPairParser(TranslationViewCallback callback, String translationText) {
        this.callback = callback;
        this.text = translationText;
    }

    public final Pair<Integer, Integer> parseLinkPair() {
        // With no morphology lists no link can qualify, so the regex never runs and the result is
        // null.
        boolean morphology = !callback.fragment.catalog.getEngine().getMorphologyLists().isEmpty();
        if (morphology) {
            try {
                List availableDacsIds = callback.fragment.catalog.getEngine().getMorphologyLists();
                // Matches empty anchors whose shdd-onclick sets window.location to
                // link:/<digits>?id=<digits> plus at least one more non-space character. Group 1
                // is the list id and group 2 the entry id.
                Matcher matcher = Pattern.compile("<a\\sshdd-onclick=\\\"window\\.location=\\'link:\\/(\\d+)\\?id=(\\d+)\\S+\\'\\\"><\\/a>").matcher(text);
                int dacsId;
                // Walks the matches in document order and stops at the first whose list id is
                // offered. For example, with list 5 offered, link:/3?id=10&v=1 and then
                // link:/5?id=7&v=1 give (5, 7).
                do {
                    if (!matcher.find()) {
                        return null;
                    }
                    dacsId = Integer.parseInt(matcher.group(1));
                } while (!availableDacsIds.contains(dacsId));
                return new Pair(dacsId, Integer.parseInt(matcher.group(2)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final Object call() {
        return parseLinkPair();
    }
}
