/*
 * Runs in-page search with the WebView's synchronous find calls, so the match count is known at
 * once and the counter is updated in the same call. onQueryChanged restarts the search from the
 * input text. findStep moves through the matches and keeps a one-based index that wraps around at
 * both ends.
 */
package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

abstract class FindSearchBar extends SearchBar {
	
	FindSearchBar(ActionBarActivity activity,
			ImageView searchButton,
			ViewGroup container,
			WebView webView,
			VisibilityListener callback,
			HintProvider hintProvider,
			boolean invalidatesMenu) {
		super(activity, searchButton, container, webView, callback, hintProvider, invalidatesMenu);
	}

	@SuppressWarnings("deprecation")
	@Override
	final void onQueryChanged() {
		searching = true;
		webView.clearMatches();
		String query = input.getText().toString();
		matchCount = query.length() == 0 ? 0 : webView.findAll(query);
		matchIndex = matchCount > 0 ? 1 : 0;
		updateCounter();
	}

	@SuppressWarnings("deprecation")
	@Override
	final void findStep(boolean next) {
		if (!searching) {
			onQueryChanged();
		} else if (matchCount > 0) {
			webView.findNext(next);
			matchIndex += next ? 1 : -1;
			// Wraps in both directions: with 3 matches, next from 3 gives 4, which becomes 1;
			// previous from 1 gives 0, which becomes 3.
			if (matchIndex > matchCount) matchIndex = 1;
			if (matchIndex == 0) matchIndex = matchCount;
		}
		updateCounter();
	}
}
