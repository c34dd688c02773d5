package com.torvibex.dictionary;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.SearchResultsAdapter;

final class DictionarySearchAdapter extends SearchResultsAdapter {
    final WordsFragmentDictionary fragment;

    DictionarySearchAdapter(WordsFragmentDictionary fragment, ActionBarActivity activity, Dictionary dictionary, int listIndex, int count, boolean ready) {
        super(activity, dictionary, listIndex, count, ready);
        this.fragment = fragment;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }
}
