package com.evrivo.deluxe.en.ru.pons_games.memory;

enum GameStage {
    NO_CARD_OPENED,
    ONE_CARD_OPENED,
    TWO_CARDS_OPENED,
    GAME_OVER
}
