/*
 * Runnable handed to runOnNetworkRestore. When the device is online, it passes the purchase record
 * back to IvsManager.registerPurchaseRequest, which reloads the credentials and the pending set.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;

import com.torvibex.component.billing.model.PurchaseRecord;

final class RegisterPurchaseRunnable implements Runnable {
    final Application application;
    final PurchaseRecord purchase;

    RegisterPurchaseRunnable(Application application, PurchaseRecord purchase) {
        this.application = application;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        IvsManager.registerPurchaseRequest(application, purchase);
    }
}
