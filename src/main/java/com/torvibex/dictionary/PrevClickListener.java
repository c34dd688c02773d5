/*
 * On click, steps to the previous match and hides the keyboard; does nothing while
 * setButtonsBlocked has made the view unclickable.
 */
package com.torvibex.dictionary;

import static com.evrivo.deluxe.en.ru.util.AppUtils.hideKeyboard;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {

	final SearchBar search;
	
	PrevClickListener(SearchBar search) {
		this.search = search;
	}

	@Override
	public final void onClick(View view) {
		if (view.isClickable()) {
			search.findStep(false);
			hideKeyboard(search.input);
		}
	}
}
