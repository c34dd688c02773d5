package com.evrivo.core;

/** Results of a pen-input word lookup. */
final class PenResult {
    static final int NOT_FOUND = 0;
    static final int FOUND = 1;
    static final int PARTIAL = 2;

    private PenResult() {
    }
}
