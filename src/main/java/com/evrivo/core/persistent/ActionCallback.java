/*
 * Single-method callback that is run once an action has finished.
 */
package com.evrivo.core.persistent;

public interface ActionCallback {
	void onComplete();
}
