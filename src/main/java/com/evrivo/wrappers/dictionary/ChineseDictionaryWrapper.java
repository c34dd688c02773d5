package com.evrivo.wrappers.dictionary;

import android.content.Context;

import com.evrivo.core.WordLookupController;

import java.io.IOException;

/** A Chinese sound base: it has a list per alphabet (characters, pinyin), a word is looked up in each. */
public final class ChineseDictionaryWrapper extends DictionaryWrapper {

    public ChineseDictionaryWrapper(WordLookupController appHost, Context context) {
        super(appHost, context);
    }

    /** Leaves the list where the word was found selected, so that its sound is played from there. */
    @Override
    public int find(String word) throws IOException {
        int result = -1;
        for (int list = 0; list < engine.getNumberOfLists() && result < 0; list++) {
            engine.selectWordList(list);
            result = super.find(word);
        }
        return result;
    }
}
