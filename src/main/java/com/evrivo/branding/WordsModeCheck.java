package com.evrivo.branding;

import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragmentPhrasebook;
import com.evrivo.core.AbstractSearchState;

/**
 * Search state that tells whether the words screen shows a dictionary list.
 */
final class WordsModeCheck extends AbstractSearchState {

    final WordsModeBranding owner;

    WordsModeCheck(WordsModeBranding b) {
        super();
        this.owner = b;
    }

    @Override
    protected boolean isDictionaryMode(WordsActivity words) {
        // This is the same test as WordsModeBranding.isDictionaryMode. Keep both in step so search
        // and screen setup agree.
        return !WordsFragmentPhrasebook.isNotChildActivity(words);
    }

}
