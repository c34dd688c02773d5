package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.billing.model.Credentials;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class LogoutConfirmListener implements View.OnClickListener {
    final LogoutDialog dialog;
    final ActionBarActivity activity;
    final IvsSettings settings;

    LogoutConfirmListener(LogoutDialog dialog, ActionBarActivity activity, IvsSettings settings) {
        this.dialog = dialog;
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // The credentials must be loaded for the pending delete before Credentials.clear runs, so
        // keep this order.
        dialog.dismiss();
        // Schedule remote delete
        IvsManager.savePendingDelete(activity.getApplication(), settings, Credentials.load(settings));
        // Clear local credentials and reset purchased items
        Credentials.clear(settings);
        for(Dictionary2 dict : ItemAvailability.getPurchased()) {
            ItemAvailability.reset(dict);
        }
        // Called only after every purchased item has been reset.
        IvsManager.checkAnyBusy();
    }
}
