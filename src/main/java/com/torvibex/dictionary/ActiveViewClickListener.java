/*
 * Closes the given search bar on click, but only while the view is clickable; views made
 * unclickable by setButtonsBlocked are ignored.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ActiveViewClickListener implements View.OnClickListener {

	final SearchBar search;

	ActiveViewClickListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void onClick(View view) {
		if (view.isClickable()) {
			search.setSearchOpen(false);
		}
	}
}
