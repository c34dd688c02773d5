package com.evrivo.core.persistent;

/** Sort orders of the spell statistics query; 0 means unordered. */
final class QueryOrder {
    static final int BY_WORD = 1;
    static final int BY_SCORE = 2;
    static final int BY_ID = 3;

    private QueryOrder() {
    }
}
