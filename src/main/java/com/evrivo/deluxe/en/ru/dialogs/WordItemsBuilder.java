/*
 * Extends the text dialog arguments with an array of word items. setWords stores the array itself
 * and returns the builder as the caller's type.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import com.evrivo.core.WordItem;

public final class WordItemsBuilder extends TextDialogArgs {
    WordItem[] words;

    public final <T extends TextDialogArgs> T setWords(WordItem[] words) {
        this.words = words;
        //noinspection unchecked
        return (T) this;
    }

    public final WordItem[] getWords() {
        return words;
    }
}
