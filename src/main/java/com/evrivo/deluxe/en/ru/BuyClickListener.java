/*
 * Handles the buy button of a TrialDialog. It starts the purchase flow for the application's
 * current product and then closes the dialog, so the offer does not stay on screen behind the
 * purchase.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

final class BuyClickListener implements View.OnClickListener {
    final TrialDialog dialog;
    final ActionBarActivity activity;

    BuyClickListener(TrialDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DictionaryUtils.startBuy(activity, LaunchApplication.getCurrentProduct());
        dialog.dismiss();
    }
}
