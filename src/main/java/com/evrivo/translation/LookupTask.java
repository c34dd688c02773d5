/*
 * Background job, run on WordLookup's single-thread executor, that finds a word's dictionary entry
 * and renders its translation. It resolves the dictionary and entry index through WordLookup's
 * static helpers and reports null when no entry exists. Otherwise it prepares the entry's WordItem
 * and attaches a WordSearchSession as the engine callback for one synchronous translateWordIndex
 * call. It then passes the session's result to the callback.
 */
package com.evrivo.translation;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordSearchSession;
import com.evrivo.deluxe.en.ru.Transformer;
import com.evrivo.wrappers.engine.EngineCallback;

final class LookupTask implements Runnable {
    /**
     * Follows the assertion status of WordLookup, so the null-dictionary check below fires only
     * when assertions are enabled for that class.
     */
    private static final boolean assertionsOff = !WordLookup.class.desiredAssertionStatus();
    final WordLookup lookup;
    final WordItem item;
    final Transformer callback;

    LookupTask(WordLookup lookup, WordItem item, Transformer callback) {
        this.lookup = lookup;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WordLookup lookup = this.lookup;
        Dictionary dict = WordLookup.findDictionary(item.getMatcher().getLanguage());
        WordLookup lookup2 = this.lookup;
        int index = WordLookup.findEntryIndex(dict, item);
        // findEntryIndex returns -1 for a null dictionary, so this branch also covers a language
        // with no dictionary.
        if (index < 0) {
            callback.transform(null);
        } else {
            if (!assertionsOff && dict == null) {
                throw new AssertionError();
            }
            WordSearchSession session = new WordSearchSession(LaunchApplication.getInstance(), dict);
            WordItem wordItem = dict.findWordItemWithFlags(null, index, false, false);
            wordItem.setVerified(false);
            wordItem.markFlagged();
            wordItem.clearBrandDefault();
            wordItem.setPosition(-1);
            wordItem.resetState();
            wordItem.disableExpandable();
            wordItem.getBuffer().setFromFavourites(false);
            wordItem.dirty = true;
            session.setWord(wordItem);
            // The session is the engine callback only while translateWordIndex runs, and it is
            // detached right after.
            dict.getEngine().setCallback(session);
            dict.translateWordIndex(index);
            dict.getEngine().setCallback((EngineCallback) null);
            callback.transform(session.getResult());
        }
    }
}
