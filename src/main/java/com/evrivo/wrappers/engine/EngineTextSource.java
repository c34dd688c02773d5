/*
 * Adapts a JNIEngine to LocalizedTextSource by passing each lookup to the engine's dictionary-wide
 * localized text rather than to any single word list.
 */
package com.evrivo.wrappers.engine;

final class EngineTextSource implements LocalizedTextSource {

    final JNIEngine engine;

    EngineTextSource(JNIEngine engine) {
        this.engine = engine;
    }

    @Override
    public String getLocalizedText(int stringType, int srcIndex) {
        return engine.getDictionaryLocalizedText(stringType, srcIndex);
    }
}
