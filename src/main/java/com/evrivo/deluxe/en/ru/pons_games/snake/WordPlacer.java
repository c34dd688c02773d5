/*
 * Lays the answer word onto the 5x5 snake grid as a path of adjacent cells. placeWordRandomly
 * shortens the word and then keeps calling placeWord from random start cells until one path works.
 * placeWord writes a letter into a cell and records that cell's row and column in the fragment's
 * answer arrays. It then recurses on the rest of the word through a shuffled order of the four
 * neighbours, backing out when no neighbour leads to a full path. The chosen cells collect in
 * selectedViews, which is returned in letter order.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.View;
import android.widget.TextView;

import java.util.LinkedList;

final class WordPlacer {
    final SnakeFragment fragment;
    /**
     * Holds the cells on the current path in letter order. A failed placeWord call leaves this
     * list as it was, because each call removes its own cell before returning false.
     */
    LinkedList<View> selectedViews;

    WordPlacer(SnakeFragment fragment) {
        this.fragment = fragment;
        this.selectedViews = new LinkedList<>();
    }

    // Cuts the word to the 5x5 grid size and retries random start cells until the word fits.
    static LinkedList<View> placeWordRandomly(WordPlacer placer) {
        // The grid has 25 cells, so a longer word is cut to its first 25 letters.
        if (placer.fragment.answer.length() > 25) {
            placer.fragment.answer = placer.fragment.answer.substring(0, 25);
        }
        // Each try starts from a random column and row. The loop body is empty because all the
        // work is in placeWord, and the loop exits on the first success.
        while (!placer.placeWord(placer.fragment.random.nextInt(5), placer.fragment.random.nextInt(5), placer.fragment.answer, 0)) {
        }
        return placer.selectedViews;
    }

    /**
     * The first letter is written in lower case. Its row and column are stored at letterIndex, so
     * answerRows and answerColumns must hold at least as many slots as the word has letters.
     */
    final boolean placeWord(int columnIndex, int rowIndex, String word, int letterIndex) {
        ((TextView) fragment.cellViews[rowIndex][columnIndex]).setText(word.substring(0, 1).toLowerCase());
        selectedViews.add(fragment.cellViews[rowIndex][columnIndex]);
        fragment.answerRows[letterIndex] = rowIndex;
        fragment.answerColumns[letterIndex] = columnIndex;
        // A single remaining letter ends the path, so the recursion stops with success here.
        if (word.length() == 1) {
            return true;
        }
        // Builds a random ordering of the four directions. A draw that repeats an earlier pick
        // steps i back and is drawn again, so the array ends up as a mix of 0, 1, 2 and 3.
        int[] direction = new int[4];
        for (int i = 0; i < 4; i++) {
            direction[i] = fragment.random.nextInt(4);
            for (int j = 0; j < i; j++) {
                if (direction[i] == direction[j]) {
                    i--;
                    break;
                }
            }
        }
        // Directions 0 and 1 move the column right and left. Directions 2 and 3 move the row down
        // and up.
        int[] dx = new int[]{1, -1, 0, 0};
        int[] dy = new int[]{0, 0, 1, -1};
        for (int dirIndex = 0; dirIndex < 4; dirIndex++) {
            int direction1 = direction[dirIndex];
            int nextColumn = columnIndex + dx[direction1];
            int nextRow = rowIndex + dy[direction1];
            // A neighbour is tried only if it lies within 0 to 4 on both axes and is not already
            // on the path. For example, column 4 with direction 0 gives column 5 and is skipped.
            // Only then is the remaining word placed from it, with the next letter index.
            if (((nextColumn < 0 || nextColumn >= 5) ? 0 : (nextRow < 0 || nextRow >= 5) ? 0 : selectedViews.contains(fragment.cellViews[nextRow][nextColumn]) ? 0 : 1) != 0 && placeWord(nextColumn, nextRow, word.substring(1, word.length()), letterIndex + 1)) {
                return true;
            }
        }
        // Every neighbour failed, so this cell is taken off the path and the caller tries its next
        // direction. The letter written into the cell stays as it is.
        selectedViews.remove(fragment.cellViews[rowIndex][columnIndex]);
        return false;
    }

    WordPlacer(SnakeFragment fragment, byte unused) {
        this(fragment);
    }
}
