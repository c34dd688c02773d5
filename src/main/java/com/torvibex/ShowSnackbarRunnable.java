package com.torvibex;

final class ShowSnackbarRunnable implements Runnable {
	final DismissibleSnackbar activity;

	ShowSnackbarRunnable(DismissibleSnackbar activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.snackbar != null) {
			activity.snackbar.show();
		}
	}
}
