/*
 * Lists the four cell states of the word combination game with fixed integers from 0 to 3, and
 * maps an integer back to its state.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

enum CellState {
    CELL_UNSELECTED(0),
    CELL_SELECTED(1),
    CELL_FAILED(2),
    CELL_WIN(3);
    
    final int value;

    CellState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose value matches. A
     * value with no match, such as 7, returns null.
     */
    public static CellState fromValue(int value) {
        for (CellState cellState : values()) {
            if (cellState.value == value) {
                return cellState;
            }
        }
        return null;
    }
}
