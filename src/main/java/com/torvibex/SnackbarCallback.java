package com.torvibex;

import com.evrivo.widget.Snackbar;

/** Closes the snackbar's activity once the snackbar is gone. */
final class SnackbarCallback implements Snackbar.Callback {
	final DismissibleSnackbar activity;

	SnackbarCallback(DismissibleSnackbar activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissed(Snackbar snackbar) {
		activity.snackbar = null;
		activity.finish();
	}
}
