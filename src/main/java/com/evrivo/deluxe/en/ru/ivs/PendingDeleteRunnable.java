/*
 * Runnable handed to runOnNetworkRestore. Once the device is online, it re-sends a stored account
 * deletion by calling IvsManager.savePendingDelete, which writes the request again and either
 * starts the task or defers once more.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;

import com.torvibex.component.billing.model.Credentials;

final class PendingDeleteRunnable implements Runnable {

    final Application application;
    final IvsSettings client;
    final Credentials account;

    PendingDeleteRunnable(Application application, IvsSettings client,
            Credentials account) {
        this.application = application;
        this.client = client;
        this.account = account;
    }

    @Override
    public final void run() {
        IvsManager.savePendingDelete(application, client, account);
    }
}
