package com.evrivo.deluxe.en.ru;

/** Kinds of options menu a brand prepares. */
public final class MenuTypes {
    public static final int HIDDEN = 1;

    private MenuTypes() {
    }
}
