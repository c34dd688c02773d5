/*
 * Adds the saved cells and connectors back into the game layout and then lays the board out for
 * the given configuration.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.content.res.Configuration;
import android.view.View;

final class RebuildLayoutRunnable implements Runnable {
    final WordcombinatorFragment fragment;
    final Configuration configuration;

    RebuildLayoutRunnable(WordcombinatorFragment fragment, Configuration configuration) {
        this.fragment = fragment;
        this.configuration = configuration;
    }

    @Override
    public final void run() {
        int i = 0;
        // Answer and question cells are added in pairs by shared index, so connectedQuestionCells
        // must be at least as long as connectedAnswerCells.
        while (i < fragment.connectedAnswerCells.size()) {
            fragment.gameLayout.addView(fragment.connectedAnswerCells.get(i));
            fragment.gameLayout.addView(fragment.connectedQuestionCells.get(i));
            i++;
        }
        i = 0;
        // Connectors are added after all cells, and later children of a layout draw on top of
        // earlier ones.
        while (i < fragment.allConnectors.size()) {
            fragment.gameLayout.addView(fragment.allConnectors.get(i));
            i++;
        }
        // Layout runs only once every view is attached again, using the configuration captured
        // when this runnable was made.
        fragment.layoutBoard(configuration);
        fragment.restartButton.setVisibility(View.VISIBLE);
    }
}
