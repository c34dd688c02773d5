package com.evrivo.deluxe.en.ru.dialogs;

import com.evrivo.core.WordItem;

public final class WordItemsBuilder extends ListArgs {
    WordItem[] words;

    public final <T extends ListArgs> T setWords(WordItem[] words) {
        this.words = words;
        //noinspection unchecked
        return (T) this;
    }

    public final WordItem[] getWords() {
        return words;
    }
}
