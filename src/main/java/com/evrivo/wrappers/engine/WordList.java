package com.evrivo.wrappers.engine;

public abstract class WordList {

    public abstract int getCount();

    public abstract String getLocalizedText(int stringType, int srcIndex);

    public abstract int getStartIndex();

    public abstract int getEndIndex();

    public abstract JNIEngine.eWordListType getType();

    public abstract FullTextSearchType getFullTextSearchType();
}
