/*
 * Lets the keyboard's Done action submit the serial number dialog.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DoneActionListener implements TextView.OnEditorActionListener {
	final SerialNumberDialog owner;
	DoneActionListener(final SerialNumberDialog owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions return false so default handling goes on; Done is always consumed, but it
		// clicks OK only when isSerialComplete holds.
		if (EditorInfo.IME_ACTION_DONE != actionId) {
			return false;
		} else {
			if (owner.isSerialComplete()) {
				owner.okButton.performClick();
			}
			return true;
		}
	}
}
