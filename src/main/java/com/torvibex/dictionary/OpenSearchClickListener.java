/*
 * On click, calls the activity's onSearchRequested and ignores its result, then opens the search
 * bar; unclickable views do nothing.
 */
package com.torvibex.dictionary;

import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {

	final SearchBar search;

	OpenSearchClickListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void onClick(View view) {
		if (view.isClickable()) {
			search.activity.onSearchRequested();
			search.setSearchOpen(true);
		}
	}
}
