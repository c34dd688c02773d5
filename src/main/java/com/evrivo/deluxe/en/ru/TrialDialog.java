/*
 * Shows the trial offer: the common dialog frame with an optional title, with the trial layout
 * (optional message, buy button, trial button) inserted into its view container. While showing, it
 * is registered with BillingManager as a StateListener. Each onChanged call recomputes the buy
 * button label from the current product's price. Clicks go to BuyClickListener and
 * TrialClickListener.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.util.TextSpans;

public final class TrialDialog extends Dialog implements StateListener {
    public Button buyButton;
    public Button trialButton;
    public ActionBarActivity activity;

    public TrialDialog(ActionBarActivity activity, String title, String message) {
        super(activity, R.style.ContainerDialogTheme);
        this.activity = activity;
        // Outside touches do not close the dialog. The back key still cancels it, which stops a
        // running trial task through TrialCancelListener.
        setCanceledOnTouchOutside(false);
        final View baseDialogView = activity.getLayoutInflater().inflate(R.layout.common_dialog, null);
        // A null title or message leaves that view at its layout visibility; it is shown only when
        // text is given.
        if (title != null) {
            TextView dialogTitle = (TextView) baseDialogView.findViewById(R.id.common_dialog_title);
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
        final View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_trial, null);
        if (message != null) {
            TextView dialogMessage = (TextView) dialog.findViewById(R.id.message);
            dialogMessage.setText(message);
            dialogMessage.setVisibility(View.VISIBLE);
        }
        buyButton = (Button) dialog.findViewById(R.id.buy);
        // The label is set once here, so the button shows a price even if billing never reports a
        // change.
        updateBuyButton();
        buyButton.setOnClickListener(new BuyClickListener(this, activity));

        trialButton = (Button) dialog.findViewById(R.id.trial);
        trialButton.setOnClickListener(new TrialClickListener(this));

        ((ViewGroup) baseDialogView.findViewById(R.id.view)).addView(dialog);
        ((ViewGroup) baseDialogView.findViewById(R.id.view)).setVisibility(View.VISIBLE);
        setContentView(baseDialogView);

        // Show adds and dismiss removes the BillingManager registration, so onChanged calls arrive
        // only while the dialog is visible.
        setOnShowListener(new DialogShowListener(this));
        setOnDismissListener(new DialogDismissListener(this));
    }

    private void updateBuyButton() {
        PriceDiscount priceDiscount =
                ItemAvailability.getPrice(LaunchApplication.getCurrentProduct());
        // With a discount, for example discountPercent 20, the label is a colored pair built from
        // the price data. With 0 or less, the label is a single plain text.
        if (priceDiscount.discountPercent > 0) {
            buyButton.setText(TextSpans.buildColoredPair(priceDiscount));
        } else {
            // Only when regularPrice is the Price.ZERO instance does the button show the generic
            // in_app_buy string; otherwise it shows the price's display text.
            buyButton.setText(priceDiscount.regularPrice == Price.ZERO ?
                    activity.getString(R.string.in_app_buy) :
                    priceDiscount.regularPrice.display);
        }
    }

    @Override
    public void onChanged() {
        // Called by BillingManager while the dialog is registered; it rebuilds the label from the
        // current product's latest price.
        updateBuyButton();
    }
}
