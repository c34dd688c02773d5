/*
 * Finds the engine entry that the given words match, as the custom downloader hook returned by
 * DudenBranding. The engine first moves to the most similar word, then that current word is
 * compared in up to three ways.
 */
package com.evrivo.branding;

import android.text.TextUtils;

import com.evrivo.wrappers.download.Downloader;
import com.evrivo.wrappers.download.WordMatcher;
import com.evrivo.wrappers.engine.JNIEngine;

final class DudenWordMatcher implements WordMatcher {

    private final DudenBranding owner;
    /**
     * Characters that, when ending the input, turn off the trimmed comparison.
     */
    private final String delimiters;

    DudenWordMatcher(final DudenBranding owner) {
        this.owner = owner;
        this.delimiters = ".-";
    }

    /**
     * Returns the index of the current engine word if it equals the given words as is, after case conversion,
     * or, unless the words end with a delimiter, after trimming delimiters; otherwise -1.
     */
    @Override
    public int matchWord(Downloader downloader, String words) {
        int result = -1;
        final JNIEngine engine = downloader.getEngine();
        // A negative status means no similar word; the method then returns -1.
        final int engineModeStatus = engine.getMostSimilarWordByText(words);
        if (engineModeStatus >= 0) {
            final int resourceIndex = engine.getCurrentIndex();
            if (resourceIndex >= 0) {
                final String currentWord = engine.nativeEngine.getCurrentWord(engine.nativeEngine.getId(), 0);
                if (!TextUtils.isEmpty(currentWord)) {
                    if (engine.compareStrings(words, currentWord) == 0) {
                        result = resourceIndex;
                    } else {
                        // The converted text also feeds the trimmed comparison. Example: abc. ends
                        // in a dot, so only the first two comparisons run, while abc can also
                        // match after delimiters are trimmed from both ends.
                        final String lowerWords = engine.nativeEngine.toLowerUpperStr(engine.nativeEngine.getId(), true, words);
                        if (engine.compareStrings(lowerWords, currentWord) == 0) {
                            result = resourceIndex;
                        } else if (this.delimiters.indexOf(words.charAt(words.length() - 1)) < 0
                                && engine.compareStrings(engine.nativeEngine.trimStartEndDelimiters(engine.nativeEngine.getId(), lowerWords), currentWord) == 0) {
                            result = resourceIndex;
                        }
                    }
                }
            }
        }

        // -1 when the engine finds nothing, has no current index, returns an empty word or no
        // comparison matches.
        return result;
    }
}
