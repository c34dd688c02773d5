/*
 * Predicate deciding whether a single word item matches.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

public interface WordItemFilter {
    boolean matches(WordItem wordItem);
}
