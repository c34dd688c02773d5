package com.evrivo.core;

/**
 * WordItem-to-WordItem converter interface.
 */
public interface WordItemConverter {

    /**
     * Converts WordItem to another one.
     *
     * @param originalWord Original word to convert.
     * @return Converted word
     */
    WordItem convert(WordItem originalWord);
}
