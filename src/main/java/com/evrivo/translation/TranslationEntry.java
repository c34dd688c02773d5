/*
 * Value holder that pairs two WordItems with an optional list of gloss strings.
 */
package com.evrivo.translation;

import android.util.Pair;

import com.evrivo.core.WordItem;

import java.util.List;

public final class TranslationEntry {

    private Pair<WordItem, WordItem> pair;
    private List<String> glosses;

    public TranslationEntry(Pair<WordItem, WordItem> pair, List<String> glosses) {
        this.pair = pair;
        this.glosses = glosses;
    }

    /**
     * Leaves glosses null rather than empty, so getGlosses callers must handle null.
     */
    public TranslationEntry(Pair<WordItem, WordItem> pair) {
        this.pair = pair;
        this.glosses = null;
    }

    public final Pair<WordItem, WordItem> getPair() {
        return pair;
    }

    public final List<String> getGlosses() {
        return glosses;
    }
}
