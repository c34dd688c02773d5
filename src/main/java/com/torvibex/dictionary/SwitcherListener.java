/*
 * Callbacks from WebPageSwitcher: onSwitchFinished fires after a slide animation ends, and
 * onPageShown after every page change.
 */
package com.torvibex.dictionary;

public interface SwitcherListener {
	
	void onSwitchFinished();
	
	void onPageShown(SwitcherPage page);

}
