/*
 * ViewSwitcher factory that creates no views. It returns the owner's pre-built page layouts in
 * turn, chosen by a counter.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ViewSwitcher;

final class WebViewFactory implements ViewSwitcher.ViewFactory {

	final WebPageSwitcher owner;
	private int nextIndex;

	WebViewFactory(WebPageSwitcher owner) {
		this.owner = owner;
		// Starting at 2 makes the first call return page 0 (2 % 2) and the second return page 1 (3
		// % 2).
		nextIndex = 2;
	}

	@Override
	public final View makeView() {
		final int currentViewIndex = nextIndex;
		nextIndex++;
		SwitcherPage layout = owner.pages.get(currentViewIndex % 2);
		return layout.layout;
	}

}
