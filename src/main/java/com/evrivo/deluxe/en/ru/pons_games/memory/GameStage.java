package com.evrivo.deluxe.en.ru.pons_games.memory;

// States of a memory round, kept in an int field
final class GameStage {
    static final int NO_CARD_OPENED = 0;
    static final int ONE_CARD_OPENED = 1;
    static final int TWO_CARDS_OPENED = 2;
    static final int GAME_OVER = 3;
}
