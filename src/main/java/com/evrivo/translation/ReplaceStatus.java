package com.evrivo.translation;

/** Results of {@link TranslationOutput#findIndex}: replaced, or the begin / end marker was not found. */
final class ReplaceStatus {
    static final int REPLACED = 0;
    static final int NO_BEGIN = -1;
    static final int NO_END = -2;

    private ReplaceStatus() {
    }
}
