/*
 * Snapshots four serial EditTexts and the OK button so they can be restored later. It keeps each
 * text's saved instance state, which text had focus and whether OK was enabled. The constructor
 * takes the snapshot, and restoreEnabled and restoreTexts apply it to new views by the same
 * indices.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

final class EditTextsRotationState {
	final SerialNumberDialog owner;
	private Parcelable[] savedStates;
	private int focusedIndex;
	private final boolean okEnabled;

	public EditTextsRotationState(final SerialNumberDialog owner,
	                              final TextView ok,
	                              final EditText[] texts) {
		this.owner = owner;
		// MIN_VALUE matches no index from 0 to 3, so no focus is restored when no text was
		// focused; if several were focused, the last one wins.
		focusedIndex = Integer.MIN_VALUE;
		okEnabled = ok.isEnabled();
		savedStates = new Parcelable[4];
		for (int i = 0; i < 4; i++) {
			if (texts[i].isFocused()) {
				focusedIndex = i;
			}
			savedStates[i] = texts[i].onSaveInstanceState();
		}
	}

	public final void restoreEnabled(final TextView ok) {
		ok.setEnabled(okEnabled);
	}

	public final void restoreTexts(final EditText[] texts) {
		// Exactly four saved states are required, and texts must have at least four entries.
		if (savedStates == null || savedStates.length <= 0 || savedStates.length != 4) {
			throw new IllegalStateException("Cant restore state for edit texts");
		}
		for (int i = 0; i < savedStates.length; i++) {
			texts[i].onRestoreInstanceState(savedStates[i]);
			if (focusedIndex == i) {
				texts[i].requestFocus();
			}
		}
	}

	@Override
	public final String toString() {
		return "RotationState{" +
				"isOkEnabled=" + okEnabled +
				", focusedIndex=" + focusedIndex +
				", texts=" + Arrays.toString(savedStates) +
				'}';
	}
}
