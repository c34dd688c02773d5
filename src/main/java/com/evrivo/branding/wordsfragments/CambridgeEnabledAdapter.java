/*
 * Selectable word list adapter for the Cambridge fragment that reports the fragment as its result
 * listener and marks every row as enabled.
 */
package com.evrivo.branding.wordsfragments;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.SelectableWordListAdapter;

final class CambridgeEnabledAdapter extends SelectableWordListAdapter {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeEnabledAdapter(WordsFragmentCambridgeRuPlTr fragment, ActionBarActivity context, Dictionary dictionary, int engineType, int listIndex) {
        // The final false goes to the superclass constructor unchanged.
        super(context, dictionary, engineType, listIndex, false);
        this.fragment = fragment;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Returning true for every position keeps each row clickable, whatever the superclass
        // would report.
        return true;
    }

}
