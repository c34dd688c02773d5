/*
 * Handles the buy button of PurchaseDialog: it starts a purchase of whatever product
 * LaunchApplication reports as current, then dismisses the dialog and finishes the activity that
 * showed it.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

final class BuyClickListener2 implements View.OnClickListener {

	final PurchaseDialog dialog;
	final ActionBarActivity activity;

	BuyClickListener2(final PurchaseDialog dialog, final ActionBarActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		DictionaryUtils.startBuy(activity, LaunchApplication.getCurrentProduct());

		dialog.dismiss();
		activity.finish();
	}

}
