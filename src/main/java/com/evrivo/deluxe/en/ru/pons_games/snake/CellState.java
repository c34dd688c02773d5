/*
 * Lists the four display states of a snake cell, each paired with a fixed integer from 0 to 3.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

enum CellState {
    CELL_UNSELECTED(0),
    CELL_SELECTED(1),
    CELL_FAILED(2),
    CELL_WIN(3);
    
    private final int value;

    CellState(int value) {
        this.value = value;
    }

    /**
     * Returns the integer given in the constant's declaration, for example 3 for CELL_WIN.
     */
    public final int getValue() {
        return value;
    }
}
