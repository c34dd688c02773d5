/*
 * On click, steps to the next match and hides the keyboard; does nothing while setButtonsBlocked
 * has made the view unclickable.
 */
package com.torvibex.dictionary;

import static com.evrivo.deluxe.en.ru.util.AppUtils.hideKeyboard;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

	final SearchBar search;

	NextClickListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void onClick(View view) {
		if (view.isClickable()) {
			search.findStep(true);
			hideKeyboard(search.input);
		}
	}
}
