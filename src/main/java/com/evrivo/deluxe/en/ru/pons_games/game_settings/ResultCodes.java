package com.evrivo.deluxe.en.ru.pons_games.game_settings;

// Request codes of the games settings screens
public final class ResultCodes {
    public static final int SETTINGS_GAMES = 77;
    public static final int OPEN_CATALOG = 78;
}
