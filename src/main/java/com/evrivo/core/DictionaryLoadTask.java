/*
 * Runnable that loads optional Speex data into a dictionary and then runs compareDictionaryItems
 * for the given list id and index.
 */
package com.evrivo.core;

final class DictionaryLoadTask implements Runnable {

    final WordLookupController owner;
    final Dictionary dictionary;
    final byte[] data;
    final int listId;
    final int index;

    DictionaryLoadTask(WordLookupController owner, Dictionary dic, byte[] data, int listId, int index) {
        this.owner = owner;
        this.dictionary = dic;
        this.data = data;
        this.listId = listId;
        this.index = index;
    }

    @Override
    public final void run() {

        // Holding the dictionary's lock across both steps means no other block synchronized on it
        // can run between the buffer update and the comparison.
        synchronized (dictionary) {
            // With null data the buffer is left as it was, but the comparison still runs.
            if (data != null) {
                dictionary.setSpeexBuffer(data, data.length);
            }
            dictionary.compareDictionaryItems(listId, index);
        }
    }
}
