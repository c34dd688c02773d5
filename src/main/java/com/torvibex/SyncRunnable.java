package com.torvibex;

import com.evrivo.deluxe.en.ru.ivs.IvsManager;

/** Sends the IVS requests left pending by an earlier run, once per application start. */
final class SyncRunnable implements Runnable {
	final ActionBarActivity activity;
	final boolean firstStart;

	SyncRunnable(ActionBarActivity activity, boolean firstStart) {
		this.activity = activity;
		this.firstStart = firstStart;
	}

	@Override
	public final void run() {
		if (firstStart) {
			IvsManager.processPendingRequests(activity.getApplication());
		}
	}
}
