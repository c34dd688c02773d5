package com.evrivo.branding;

import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragmentPhrasebook;
import com.evrivo.core.AbstractSearchState;

/**
 * Search state that tells whether the words screen shows a dictionary list.
 */
final class LogoWordsModeCheck extends AbstractSearchState {

    final WordsModeLogoBranding owner;

    LogoWordsModeCheck(WordsModeLogoBranding b) {
        super();
        this.owner = b;
    }

    @Override
    protected boolean isDictionaryMode(WordsActivity words) {
        // This is the same test as WordsModeLogoBranding.isDictionaryMode. Keep the two in step,
        // or search and screen setup will disagree.
        return !WordsFragmentPhrasebook.isNotChildActivity(words);
    }

}
