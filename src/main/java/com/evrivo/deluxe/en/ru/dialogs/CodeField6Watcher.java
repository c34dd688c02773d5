/*
 * Moves focus to serialPart2 once this serial field holds exactly six characters.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeField6Watcher implements TextWatcher {
	final SerialNumberDialog owner;
	CodeField6Watcher(final SerialNumberDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Only an exact length of six moves on, so deleting below it leaves focus in this field.
		if (s.length() == 6) {
			owner.serialPart2.requestFocus();
		}
	}
}
