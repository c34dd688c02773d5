package com.torvibex;

final class DismissRunnable implements Runnable {
	final DismissibleActivityBase activity;

	DismissRunnable(DismissibleActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
