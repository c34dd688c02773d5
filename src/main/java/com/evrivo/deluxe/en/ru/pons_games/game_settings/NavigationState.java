package com.evrivo.deluxe.en.ru.pons_games.game_settings;

// Direction of the last move between the levels of the games catalog
final class NavigationState {
    static final int FORWARD = 1;
    static final int BACK = 2;
}
