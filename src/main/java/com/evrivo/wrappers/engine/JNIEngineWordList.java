/*
 * Presents one word list of a native engine as a WordList by forwarding each query to
 * engine.nativeEngine, keyed by this list's index and mostly by the engine's id; nothing is
 * cached, so every call reads the native side again.
 */
package com.evrivo.wrappers.engine;

final class JNIEngineWordList extends WordList {
    final JNIEngine engine;
    /**
     * Position of this list within the engine, passed to every native call.
     */
    final int index;

    JNIEngineWordList(JNIEngine engine, int index) {
        this.engine = engine;
        this.index = index;
    }

    @Override
    public int getCount() {
        return engine.nativeEngine.getTotalWordCount(engine.nativeEngine.getId(), index);
    }

    @Override
    public String getLocalizedText(int stringType, int srcIndex) {
        // Unlike the other getters, this call passes no engine id, only the list index.
        return engine.nativeEngine.getListLocalizedText(index, stringType, srcIndex);
    }

    @Override
    public int getPrimaryLanguage() {
        // Reads header field 10, the same field getStartIndex returns, so both give the same
        // value.
        return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 10);
    }

    @Override
    public int getSecondaryLanguage() {
        return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 11);
    }

    @Override
    public int getStartIndex() {
        return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 10);
    }

    @Override
    public int getEndIndex() {
        return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 11);
    }

    @Override
    public JNIEngine.eWordListType getType() {
        // Header field 12 is decoded here as a list type and in getFullTextSearchType as a search
        // type.
        return JNIEngine.eWordListType.fromCode(engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 12));
    }

    @Override
    public FullTextSearchType getFullTextSearchType() {
        return FullTextSearchType.fromCode(engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 12));
    }
}
