/*
 * Looks up localized text by string type and source index; EngineTextSource implements it.
 */
package com.evrivo.wrappers.engine;

public interface LocalizedTextSource {

    public String getLocalizedText(int stringType, int srcIndex);
}
