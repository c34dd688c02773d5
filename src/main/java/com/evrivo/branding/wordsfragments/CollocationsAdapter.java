/*
 * Search results adapter for the collocations fragment that hands results to the fragment as its
 * ResultListener. The final false goes to the superclass constructor unchanged.
 */
package com.evrivo.branding.wordsfragments;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.SearchResultsAdapter;

final class CollocationsAdapter extends SearchResultsAdapter {

    final WordsFragmentCollocations collocations;

    CollocationsAdapter(WordsFragmentCollocations collocations, ActionBarActivity activity, Dictionary dictionary,
                        int searchMode, int engineIndex) {
        super(activity, dictionary, searchMode, engineIndex, false);
        this.collocations = collocations;
    }

    @Override
    public final ResultListener getAction() {
        return collocations;
    }

}
