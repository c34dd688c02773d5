/*
 * Callback told when a search bar opens or closes; when set, it replaces the bar's own hook.
 */
package com.torvibex.dictionary;

interface VisibilityListener {
	void onVisibilityChange(boolean open);
}
