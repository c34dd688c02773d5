/*
 * A final EngineException subtype holding a private int code with a fixed initial value.
 */
package com.evrivo.error;

public final class CodedException extends EngineException {
	
	private int errorCode = 0x04 | (0x08 << 6); 
}
