/*
 * Runnable that copies the style infos of the translator's dictionary into a new ArrayList and
 * passes that list to the translator's setStyles.
 */
package com.evrivo.core;

import java.util.ArrayList;

final class HistoryRefreshTask implements Runnable {

    final WordLookupController owner;

    HistoryRefreshTask(WordLookupController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.translator.setStyles(new ArrayList<>(owner.translator.getDictionary().getStyleInfos()));
    }
}
