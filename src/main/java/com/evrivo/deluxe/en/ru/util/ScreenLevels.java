package com.evrivo.deluxe.en.ru.util;

/** Screen size classes, numbered from 1. */
public final class ScreenLevels {
    public static final int PHONE = 1;
    public static final int TABLET = 2;
    public static final int LARGE_TABLET = 3;

    private ScreenLevels() {
    }
}
