/*
 * Five constants naming kinds of search, UNDEFINED among them.
 */
package com.evrivo.core.list;

public enum SearchType {
    UNDEFINED,
    SIMPLE_DICT,
    FTS,
    CUSTOM_LIST,
    WILDCARD_SIMILAR_ANAGRAM
}
