package com.evrivo.jni.engine;

/**
 * Status the engine answers for an entry's sub-words (and for a search by dictionary):
 * MIN none (or success), MID sub-words collapsed, MAX sub-words expanded; anything else is an error.
 */
public final class StatusCodes {
    public static final int MIN = 0;
    public static final int MID = 1;
    public static final int MAX = 2;

    private StatusCodes() {
    }

    public static boolean isInRange(int status) {
        return status >= MIN && status <= MAX;
    }

    public static boolean isMidOrMax(int status) {
        return status == MID || status == MAX;
    }
}
