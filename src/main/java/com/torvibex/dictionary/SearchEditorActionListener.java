/*
 * Handles only the Go action; any other action returns false and is left to default handling. Go
 * is always consumed, and when the input has text it also hides the keyboard and reruns the query.
 */
package com.torvibex.dictionary;

import static com.evrivo.deluxe.en.ru.util.AppUtils.hideKeyboard;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchBar search;

	SearchEditorActionListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_GO) return false;
		if (search.input.getText().length() > 0) {
			hideKeyboard(search.input);
			search.onQueryChanged();
		}
		return true;
	}
}
