/*
 * Int constants for ContentLoadTask's mode; PARTIAL skips the front side.
 */
package com.evrivo.deluxe.en.ru.flashcard;

public final class LoadMode {
    public static final int FULL = 1;
    public static final int PARTIAL = 2;
    private static final int[] modes = new int[]{FULL, PARTIAL};

    protected LoadMode() {
    }
}
