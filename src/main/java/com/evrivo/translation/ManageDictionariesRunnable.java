/*
 * Runnable that opens the manage-dictionaries screen for the given activity through
 * ScreenNavigator.postOrRun, passing null as its first argument.
 */
package com.evrivo.translation;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;

final class ManageDictionariesRunnable implements Runnable {
	final ActionBarActivity activity;

	ManageDictionariesRunnable(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ScreenNavigator.postOrRun(null, activity, Screen.MY_DICTIONARIES_MANAGE);
	}
}
