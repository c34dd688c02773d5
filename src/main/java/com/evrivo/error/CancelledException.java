/*
 * A final EngineException subtype that adds no members or behaviour.
 */
package com.evrivo.error;

public final class CancelledException extends EngineException {
}
