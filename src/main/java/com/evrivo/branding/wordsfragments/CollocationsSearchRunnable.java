/*
 * Runs a collocations search for the captured mode and text. In headword FTS mode it tries
 * full-text results first; otherwise, or if that attempt fails, it runs an ordinary search.
 */
package com.evrivo.branding.wordsfragments;

import android.text.TextUtils;
import android.view.View;

import com.evrivo.search.SearchMode;

final class CollocationsSearchRunnable implements Runnable {
    final WordsFragmentCollocations collocations;
    final SearchMode type;
    final String text;

    CollocationsSearchRunnable(WordsFragmentCollocations collocations, SearchMode type, String text) {
        this.collocations = collocations;
        this.type = type;
        this.text = text;
    }

    @Override
    public final void run() {
        // Null or empty text skips the full-text attempt, because TextUtils.isEmpty treats both as
        // empty.
        if (SearchMode.COLLOCATIONS_FTS.equals(type) && !TextUtils.isEmpty(text)) {
            int ftsListIndex = collocations.helper.findHeadwordFtsList();
            // A true result shows the list and hides the empty view. A false result falls back to
            // performSearch. The progress view is hidden in both cases.
            if (collocations.showFtsResults(text, collocations.getDictionary().getListInfo(ftsListIndex))) {
                collocations.resultList.getContainer().setVisibility(View.VISIBLE);
                collocations.emptyView.setVisibility(View.GONE);
            } else {
                collocations.performSearch(text);
            }
            collocations.progressView.setVisibility(View.GONE);
        } else {
            collocations.performSearch(text);
        }
    }
}
