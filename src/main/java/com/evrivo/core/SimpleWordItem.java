/*
 * A WordItem built from a headword alone, whose setters forward to the base class; setMaxIndex
 * stores the given index as the dictionary id.
 */
package com.evrivo.core;

/**
 * Simplest word item.
 */
public final class SimpleWordItem extends WordItem {
    SimpleWordItem(String headword) {
        withWord(headword);
    }

    @Override
    public final WordListParams setHeadword(String value) {
        return super.withWord(value);
    }

    @Override
    public final WordListParams setMaxIndex(int listIndex) {
        return super.withDictionaryId(listIndex);
    }
}
