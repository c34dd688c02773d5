package com.evrivo.wrappers.download;

/** A brand's own rule for finding a word in a sound base. */
public interface WordMatcher {

    /** @return the index of the matching word or -1 */
    int matchWord(Downloader downloader, String words);
}
