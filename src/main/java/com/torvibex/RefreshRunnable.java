package com.torvibex;

final class RefreshRunnable implements Runnable {
	final ActionBarActivity activity;

	RefreshRunnable(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			activity.checkDictionaries();
		}
	}
}
