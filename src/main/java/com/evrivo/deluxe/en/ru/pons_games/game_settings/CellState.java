package com.evrivo.deluxe.en.ru.pons_games.game_settings;

// Selection state of a catalog row: none (grey), all (green) or some (yellow) of its words are chosen
final class CellState {
    static final int NONE = 0;
    static final int DEFAULT = NONE;
    static final int UNCHECKED = NONE;
    static final int SELECTED = 1;
    static final int CHECKED = SELECTED;
    static final int PARTIAL = 2;
    static final int UNKNOWN = 3;
}
