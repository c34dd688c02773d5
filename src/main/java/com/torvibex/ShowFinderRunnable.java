package com.torvibex;

import com.torvibex.dictionary.LaunchApplication;

/** Sends the user to the dictionary finder when the current product could not be opened. */
final class ShowFinderRunnable implements Runnable {
	final ActionBarActivity activity;

	ShowFinderRunnable(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isCurrent() && LaunchApplication.getCurrentProduct() != null
				&& !LaunchApplication.getInstance().isSessionReady()) {
			activity.onDictionaryRequired();
		}
	}
}
