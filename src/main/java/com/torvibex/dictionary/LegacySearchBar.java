/*
 * A search bar built on the synchronous find calls and chosen before Jelly Bean; it passes no
 * visibility listener, never invalidates the menu, and its visibility hook does nothing.
 */
package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

final class LegacySearchBar extends FindSearchBar {
	LegacySearchBar(
			ActionBarActivity activity,
			ImageView searchButton,
			ViewGroup container,
			WebView webView,
			HintProvider hintProvider) {
		super(activity, searchButton, container, webView, null, hintProvider, false);
	}

	@Override
	final void onVisibilityChanged(boolean open) {
	}
}
