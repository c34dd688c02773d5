/*
 * Reruns the search after every edit of the input; the other TextWatcher callbacks do nothing. The
 * parameter shadows the field, so this.search is what names the bar.
 */
package com.torvibex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	final SearchBar search;

	SearchTextWatcher(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void afterTextChanged(Editable search) {
		this.search.onQueryChanged();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
