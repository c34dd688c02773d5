package com.torvibex.dictionary;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.SelectableWordListAdapter;

final class DictionaryWordsAdapter extends SelectableWordListAdapter {
    final WordsFragmentDictionary fragment;

    DictionaryWordsAdapter(WordsFragmentDictionary fragment, ActionBarActivity activity, Dictionary dictionary, int listIndex, int count, boolean ready) {
        super(activity, dictionary, listIndex, count, ready);
        this.fragment = fragment;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }
}
