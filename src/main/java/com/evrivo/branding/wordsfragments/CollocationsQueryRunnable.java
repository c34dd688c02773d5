/*
 * Runnable that carries a query string captured at construction and, when run, passes it to the
 * collocations fragment's startQuery.
 */
package com.evrivo.branding.wordsfragments;

final class CollocationsQueryRunnable implements Runnable {
    final WordsFragmentCollocations collocations;
    final String query;

    CollocationsQueryRunnable(WordsFragmentCollocations collocations, String s) {
        this.collocations = collocations;
        query = s;
    }

    @Override
    public final void run() {
        collocations.startQuery(query);
    }
}
