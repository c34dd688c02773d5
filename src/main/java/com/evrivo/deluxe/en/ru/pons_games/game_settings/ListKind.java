/*
 * Integer constants naming the two selection lists, passed to removeMatching.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

final class ListKind {
    public static final int MAIN = 1;
    public static final int SECOND = 2;
    private static final int[] VALUES = {MAIN, SECOND};

    protected ListKind() {}
}
