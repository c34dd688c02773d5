/*
 * Receives translation blocks, a finish signal and numeric event codes from the native engine.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.translation.block.BaseBlock;

public interface EngineCallback {

    boolean onTranslation(final BaseBlock baseBlock);

    void onFinished();

    void onEvent(int eventCode);
}
