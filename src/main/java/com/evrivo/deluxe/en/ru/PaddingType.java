package com.evrivo.deluxe.en.ru;

/** Kinds of padding a brand asks for around the main screen. */
public final class PaddingType {
    public static final int NORMAL = 1;

    private PaddingType() {
    }
}
