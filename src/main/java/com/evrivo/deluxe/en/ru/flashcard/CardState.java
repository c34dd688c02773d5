/*
 * Two integer card-state constants; FlashcardFiles stores UNAVAILABLE cards under a separately
 * prefixed file name.
 */
package com.evrivo.deluxe.en.ru.flashcard;

public final class CardState {

    public static final int UNAVAILABLE = 1;
    public static final int AVAILABLE = 2;

    private static final int[] VALUES = {UNAVAILABLE, AVAILABLE};

    protected CardState() {

    }
}
