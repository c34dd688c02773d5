/*
 * Turns a click in the language popup into a code. The item id is used as an index into the
 * entries list, and the first value of that pair, a String, is passed to the parent's callback.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Pair;
import android.view.MenuItem;

import java.util.ArrayList;

final class SortMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
	final SortMenuClickListener parent;
	final ArrayList items;

	SortMenuItemListener(SortMenuClickListener parent, ArrayList items) {
		this.parent = parent;
		this.items = items;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// The cast relies on each entry being a Pair with a String first value, as
		// SortMenuClickListener builds them.
		final String code = (String) ((Pair) this.items.get(item.getItemId())).first;
		parent.callback.transform(code);
		// Returning true marks the click as consumed.
		return true;
	}

}
