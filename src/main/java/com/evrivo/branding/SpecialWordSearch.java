/*
 * Brand that turns off translation, the primary display and the word list, and for product 11866
 * looks words up in three steps before falling back to the default search.
 */
package com.evrivo.branding;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;

public final class SpecialWordSearch extends BrandSpecs {
    @Override
    public final int findWordIndex(Dictionary dictionary, String filter) {
        if ("11866".equals(LaunchApplication.getCurrentProduct().code)) {
            // For product 11866, tries getWordByText with true, then the variant match, then
            // getWordByText with false, and returns the first non-negative index. If all three are
            // negative, or for any other product, the inherited search runs.
            int word = dictionary.getEngine().getWordByText(filter, true);

            if (word < 0) {
                word = dictionary.getEngine().getWordByTextVariant(filter);
            }

            if (word < 0) {
                word = dictionary.getEngine().getWordByText(filter, false);
            }

            if (word >= 0) {
                return word;
            }
        }

        return super.findWordIndex(dictionary, filter);
    }

    @Override
    public final boolean canTranslate(WordItem word, WordLookupController controller) {
        return false;
    }

    @Override
    public final boolean isPrimaryDisplayed() {
        return false;
    }

    @Override
    public final boolean showsWordList() {
        return false;
    }
}
