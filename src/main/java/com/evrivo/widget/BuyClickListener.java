package com.evrivo.widget;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.purchase.PurchaseViews;

final class BuyClickListener implements View.OnClickListener {
    final DownloadButton button;
    final ActionBarActivity activity;
    final Dictionary2 dict;
    final PurchaseViews purchaseViews;
    final Runnable command;

    BuyClickListener(DownloadButton button, ActionBarActivity activity, Dictionary2 dict, PurchaseViews purchaseViews,
                     Runnable command) {
        this.button = button;
        this.activity = activity;
        this.dict = dict;
        this.purchaseViews = purchaseViews;
        this.command = command;
    }

    @Override
    public final void onClick(View v) {
        if ((dict.isRoot() || !DownloadButton.promptPurchaseForSound(activity, dict, purchaseViews))
                && BaseDownloadManager.downloadBase(activity, dict, button.component)) {
            command.run();
        }
    }
}
