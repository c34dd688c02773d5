/*
 * Re-fits the hint to the input's width whenever the custom input reports a change.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.EditTextListener;

final class SearchInputListener implements EditTextListener {

	final SearchBar search;

	SearchInputListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void onChanged() {
		search.updateHint();
	}
}
