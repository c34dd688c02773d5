/*
 * Runnable that starts the purchase flow for the dictionary captured at construction, using the
 * collocations fragment's activity as the context.
 */
package com.evrivo.branding.wordsfragments;

import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class CollocationsUpdateRunnable implements Runnable {
    final WordsFragmentCollocations collocations;
    final Dictionary2 item;

    CollocationsUpdateRunnable(WordsFragmentCollocations collocations, Dictionary2 btnDict) {
        this.collocations = collocations;
        item = btnDict;
    }

    @Override
    public final void run() {
        DictionaryUtils.startBuy(collocations.activity, item);
    }
}
