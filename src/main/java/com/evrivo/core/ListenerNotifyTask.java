/*
 * Runnable that holds a DictionaryLookup and a fixed position so that the getWordAt call can be
 * made later, on whichever thread runs it.
 */
package com.evrivo.core;

import com.evrivo.lookup.DictionaryLookup;

final class ListenerNotifyTask implements Runnable {

    final WordLookupController owner;
    final DictionaryLookup target;
    final int position;

    ListenerNotifyTask(WordLookupController owner,  DictionaryLookup listener, int position) {
        this.owner = owner;
        target = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        target.getWordAt(position);
    }
}
