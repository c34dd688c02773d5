package com.evrivo.wrappers.engine;

/**
 * Abstract view of one engine word list; JNIEngine.getWordList returns the native-backed
 * JNIEngineWordList.
 */
public abstract class WordList {

    public abstract int getCount();

    public abstract String getLocalizedText(int stringType, int srcIndex);

    /** Packed code of the list's source language (header 10). */
    public abstract int getPrimaryLanguage();

    /** Packed code of the list's target language (header 11). */
    public abstract int getSecondaryLanguage();

    public abstract int getStartIndex();

    public abstract int getEndIndex();

    public abstract JNIEngine.eWordListType getType();

    public abstract FullTextSearchType getFullTextSearchType();
}
