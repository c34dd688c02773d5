package com.evrivo.core;

public enum SearchType {
    /**
     * Undefined is listed last, so inserting a constant before it changes its ordinal.
     */
    FulltextSearch, FuzzySearch, AnagramSearch, WildCardSearch,SpellingSearch, Undefined
}
