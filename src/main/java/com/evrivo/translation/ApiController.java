/*
 * Lifecycle contract: an availability check plus open, close and reset.
 */
package com.evrivo.translation;

public interface ApiController {

	boolean isAvailable();

	void open();

	void close();

	void reset();
}
