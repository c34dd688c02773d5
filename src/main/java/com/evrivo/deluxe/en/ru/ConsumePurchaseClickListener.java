/*
 * Handles the consume button of the test-mode dialog. It asks RestoreManager to run a restore for
 * exactly one product code, then closes the dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.Collections;

final class ConsumePurchaseClickListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;
    final Dictionary2 purchase;

    ConsumePurchaseClickListener(TestModeDialog dialog, ActionBarActivity activity, Dictionary2 purchase) {
        this.dialog = dialog;
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onClick(View v) {
        // restoreWithList takes a list, so the single code is wrapped in a one-element ArrayList.
        RestoreManager.getInstance().restoreWithList(activity,
                new ArrayList<String>(Collections.singleton(purchase.code)));
        dialog.dismiss();
    }
}
