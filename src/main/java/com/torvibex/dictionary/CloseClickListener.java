/*
 * Closes the search bar on click unless setButtonsBlocked has made the view unclickable.
 */
package com.torvibex.dictionary;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final SearchBar search;

	CloseClickListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void onClick(View view) {
		if (view.isClickable()) {
			search.setSearchOpen(false);
		}
	}
}
