/*
 * Touch listener for the grammar fragment. On any touch it re-applies the search text as the
 * query, unless the list currently shows full-text results.
 */
package com.evrivo.branding.wordsfragments;

import android.view.MotionEvent;
import android.view.View;

import com.evrivo.core.list.SearchType;
import com.evrivo.core.list.WordAdapter;

final class GrammarTouchListener implements View.OnTouchListener {
    final WordsFragmentGrammar grammar;

    GrammarTouchListener(WordsFragmentGrammar grammar) {
        this.grammar = grammar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WordAdapter adapter = (WordAdapter) grammar.resultList.getAdapter();
        if (adapter != null && adapter.getType() != SearchType.FTS) {
            grammar.setQuery(grammar.searchInput.getText());
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
}
