/*
 * Builds the test-mode settings dialog from testmode_dialog and wires each control to its own
 * listener class. Checkbox values come from TEST_MODE_PREFS, the same file SaveClickListener
 * writes and ResetClickListener clears. ProductCatalog decides which purchase controls appear. The
 * cancel, reset, save and consume buttons dismiss the dialog, while the word-list buttons only
 * send broadcasts.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

public final class TestModeDialog extends Dialog {

    /**
     * Package-private so SaveClickListener can read their checked state when saving.
     */
    CheckBox newsDevelCheckBox;
    CheckBox testPurchasesCheckBox;

    public TestModeDialog(final ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View contentView = layoutInflater.inflate(R.layout.testmode_dialog, null);

        final SharedPreferences prefs = activity.getSharedPreferences(
                "TEST_MODE_PREFS", Context.MODE_PRIVATE);

        newsDevelCheckBox = (CheckBox) contentView.findViewById(R.id.news_devel);
        // Defaults to false when nothing has been saved or after a reset.
        newsDevelCheckBox.setChecked(prefs.getBoolean("KEY_NEWS_DEVEL", false));

        testPurchasesCheckBox = (CheckBox) contentView.findViewById(R.id.test_purchases);
        final View consumePurchase = contentView.findViewById(R.id.consume_purchase);

        // With a single product, the test-purchases checkbox is hidden. The first catalog entry is
        // cast to Dictionary2, so an entry of another type throws ClassCastException.
        if (ProductCatalog.getInstance().hasSingleProduct()) {
            testPurchasesCheckBox.setVisibility(View.GONE);
            final Dictionary2 product = (Dictionary2) ProductCatalog.getInstance().getProductList().get(0);

            // The consume button appears only when ItemAvailability reports IN_APP; for any other
            // availability it is hidden.
            if (ItemAvailability.of(product) == ItemAvailability.IN_APP) {
                consumePurchase.setVisibility(View.VISIBLE);
                consumePurchase.setOnClickListener(new ConsumePurchaseClickListener(this, activity, product));
            } else {
                consumePurchase.setVisibility(View.GONE);
            }
        } else {
            consumePurchase.setVisibility(View.GONE);
            // Only this branch loads TEST_PURCHASES_DEVEL into the checkbox. In the single-product
            // branch the hidden box keeps its layout state, which SaveClickListener still writes
            // back.
            testPurchasesCheckBox.setChecked(prefs.getBoolean("TEST_PURCHASES_DEVEL", false));
            testPurchasesCheckBox.setVisibility(View.VISIBLE);
        }

        // Each listener gets this dialog, so it can dismiss the dialog or read its checkboxes.
        contentView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        contentView.findViewById(R.id.reset).setOnClickListener(new ResetClickListener(this, activity));
        contentView.findViewById(R.id.save).setOnClickListener(new SaveClickListener(this, activity));

        contentView.findViewById(R.id.setoneword).setOnClickListener(new SetOneWordClickListener(this, activity));
        contentView.findViewById(R.id.setsixwords).setOnClickListener(new SetSixWordsClickListener(this, activity));
        contentView.findViewById(R.id.clearwords).setOnClickListener(new ClearWordsClickListener(this, activity));

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returning false declines search requests, so the search key does not start a search while
     * this dialog is showing.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
