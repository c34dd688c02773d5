/*
 * Makes Enter in the answer field act like the check button when text is present. Enter is
 * consumed either way, and every other key is left to default handling.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
	
	final ProfitestFragment fragment;
    
    EnterKeyListener( ProfitestFragment fragment) {
		this.fragment = fragment;
    }

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (fragment.answerField.getText().length() != 0) {
				fragment.checkButton.performClick();
			}
			return true;
		}
		return false;
	}
}
