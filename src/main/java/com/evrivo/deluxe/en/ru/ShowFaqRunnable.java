/*
 * Opens RestorePurchasesFAQActivity from the restorer's context and passes the activity's launch
 * mode as extra w. PurchaseRestorer uses it as the more-info action of the empty-result dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.restorepurchasesfaq.RestorePurchasesFAQActivity;

final class ShowFaqRunnable implements Runnable {
    final PurchaseRestorer owner;
    final ActionBarActivity activity;

    ShowFaqRunnable(PurchaseRestorer owner, ActionBarActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        owner.context.startActivity(
                new Intent(owner.context, RestorePurchasesFAQActivity.class)
                        .putExtra("w", activity.getLaunchMode()));
    }
}
