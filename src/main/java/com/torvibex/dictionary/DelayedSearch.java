package com.torvibex.dictionary;

import com.evrivo.core.SearchRequest;
import com.evrivo.search.SearchMode;

/** A search of the words fragment, started when its delay has passed. */
public final class DelayedSearch extends SearchRequest implements Runnable {
    final WordsFragmentDictionary fragment;
    final Runnable onEmpty;
    private boolean fillIn;

    DelayedSearch(WordsFragmentDictionary fragment, SearchMode type, int listId, String text, Runnable onEmpty) {
        super(type, listId, text);
        this.fragment = fragment;
        this.onEmpty = onEmpty;
    }

    /** With fill-in, the first result is put into the search field. */
    public final void setFillIn(boolean fillIn) {
        this.fillIn = fillIn;
    }

    @Override
    public final void run() {
        if (!isCancelled()) {
            fragment.getDictionary().enqueueSearch(this);
        }
    }

    @Override
    public final void onResult(int result) {
        fragment.onSearchFinished(this, result);
        if (fillIn && result == 0 && fragment.resultList.getCount() > 0) {
            fillIn = false;
            fragment.searchInput.removeTextChangedListener(fragment.textWatcher);
            fragment.searchInput.setText(((com.evrivo.core.WordItem) fragment.resultList.getItemAt(0)).getHeadword());
            fragment.searchInput.addTextChangedListener(fragment.textWatcher);
        }
    }

    @Override
    public final void execute() {
        onResult(0);
    }
}
