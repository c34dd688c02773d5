/*
 * Custom list adapter for the collocations fragment. It passes its two int arguments unchanged to
 * CustomListAdapter and reports results to the fragment, which it returns from getAction.
 */
package com.evrivo.branding.wordsfragments;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.CustomListAdapter;

final class CollocationsWordsAdapter extends CustomListAdapter {
    final WordsFragmentCollocations collocations;

    CollocationsWordsAdapter(WordsFragmentCollocations collocations, ActionBarActivity activity, Dictionary dictionary,
                             int excludeCollocations, int timePerQuery) {
        super(activity, dictionary, excludeCollocations, timePerQuery);
        this.collocations = collocations;
    }

    @Override
    public final ResultListener getAction() {
        return collocations;
    }
}
