package com.torvibex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.widget.Snackbar;

import java.io.Serializable;

/**
 * Shows a message as a snackbar in a transparent activity,
 * optionally with an action.
 */
public class DismissibleSnackbar extends DismissibleActivityBase {

	/**
	 * Dropped when the action is clicked.
	 */
	Snackbar snackbar;

	/**
	 * Shows a Snackbar notification
	 *
	 * @param activity activity from which the snackbar should be launched
	 * @param toastId assigned toast ID
	 * @param message string to be displayed
	 * @param action optional action label of the snackbar, pass null, if no action is needed
	 * @param context serializable context object
	 */
	public static void showSnackbar(Context activity, int toastId, String message, String action, Serializable context, OnSnackbarActionListener listener) {
		Intent i = new Intent(activity, DismissibleSnackbar.class);
		// The action extra is added only for a non-empty label.
		if (!TextUtils.isEmpty(action)) i.putExtra("EXTRA_ACTION", action);
		// Throws for an unregistered id before anything is launched.
		setToastListener(toastId, listener);
		launchToast(activity, i, toastId, message, context);
	}

	/**
	 * Clicking the action only drops the reference. Unlike the base class, this neither finishes
	 * nor notifies the listener.
	 */
	@Override
	public void onClick(View v) {
		snackbar = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!toastListeners.containsKey(toastId)) {
			return;
		}

		Intent intent = getIntent();

		FrameLayout fl = new FrameLayout(this);
		fl.setLayoutParams(new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
			));
		fl.setBackgroundResource(android.R.color.transparent);
		// A transparent full-screen frame catches taps outside the snackbar.
		fl.setOnClickListener(new OutsideClickListener(this));

		setContentView(fl);

		// Duration comes from the base class: 4000 or 2000 ms, or EXTRA_DURATION.
		snackbar = Snackbar.make(fl, message, duration)
						.setCallback(new SnackbarCallback(this));

		if (intent.hasExtra("EXTRA_ACTION")) {
			snackbar.setActionTextColor(BrandSpecs.getInstance().getBrandColor(getResources()))
				.setAction(
				intent.getStringExtra("EXTRA_ACTION"),
				this
			);
		}

		// Shown 100 ms later from the frame's queue, after setContentView has attached the frame.
		fl.postDelayed(new ShowSnackbarRunnable(this), 100);
	}
}
