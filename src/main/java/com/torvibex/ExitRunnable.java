package com.torvibex;

/** Lets the exit warning show again once its delay has passed. */
final class ExitRunnable implements Runnable {
	final ActionBarActivity activity;

	ExitRunnable(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ActionBarActivity.exitWarningShown = false;
	}
}
