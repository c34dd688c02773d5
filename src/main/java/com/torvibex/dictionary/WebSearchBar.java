/*
 * Runs in-page search with the WebView's asynchronous find API and receives the results as its own
 * FindListener. onQueryChanged and findStep disable prev and next, start the search, and leave the
 * counter to onFindResultReceived. That method stores the final counts and re-enables navigation
 * through updateCounter. Closing the bar detaches the listener.
 */
package com.torvibex.dictionary;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
abstract class WebSearchBar extends SearchBar implements WebView.FindListener {

	WebSearchBar(ActionBarActivity activity,
			ImageView searchButton,
			ViewGroup container,
			WebView webView,
			VisibilityListener callback,
			HintProvider hintProvider,
			boolean invalidatesMenu) {
		super(activity, searchButton, container, webView, callback, hintProvider, invalidatesMenu);
	}

	@Override
	final void onQueryChanged() {
		// The listener is registered again on every query, because closing the bar detaches it.
		webView.setFindListener(this);
		searching = true;
		webView.clearMatches();
		String query = input.getText().toString();
		if (query.length() > 0) {
			setNavEnabled(false);
			webView.findAllAsync(query);
		} else {
			matchCount = 0;
			updateCounter();
		}
	}

	@Override
	final void findStep(boolean next) {
		if (!searching) {
			onQueryChanged();
		} else if (matchCount > 0) {
			setNavEnabled(false);
			webView.findNext(next);
		}
	}

	@Override
	public final void setSearchOpen(boolean open) {
		super.setSearchOpen(open);
		// Runs whenever open is false, even when the superclass returned early without changing
		// anything.
		if (!open) webView.setFindListener(null);
	}

	@Override
	public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
		if (isDoneCounting) {
			matchCount = numberOfMatches;
			// The WebView reports a zero-based ordinal, so ordinal 0 of 4 matches is shown as 1/4.
			matchIndex = matchCount > 0 ? activeMatchOrdinal + 1 : 0;

			updateCounter();
		}
	}
}
