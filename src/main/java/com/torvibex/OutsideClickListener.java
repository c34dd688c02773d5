package com.torvibex;

import android.view.View;

/** A tap beside the snackbar dismisses it. */
final class OutsideClickListener implements View.OnClickListener {
	final DismissibleSnackbar activity;

	OutsideClickListener(DismissibleSnackbar activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.snackbar != null) {
			activity.snackbar.dismiss();
		} else {
			activity.finish();
		}
	}
}
