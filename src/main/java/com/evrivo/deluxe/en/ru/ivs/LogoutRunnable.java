/*
 * Signs the user out locally. It clears the saved IVS credentials, deactivates every activated
 * product, and calls onCleanup on every products listener. syncProducts posts it to the main
 * looper after a 401 response.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.content.Context;

import com.torvibex.component.billing.ClientConfig;
import com.torvibex.component.billing.model.Credentials;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class LogoutRunnable implements Runnable {
    final Context context;

    LogoutRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ClientConfig clientConfig = new IvsSettings(context);
        // After this, the saved credentials are incomplete, so startPeriodicCheck and
        // registerPurchaseRequest do nothing until the next login.
        Credentials.clear(clientConfig);
        for (Dictionary2 product : ItemAvailability.getActivatedProducts()) {
            ItemAvailability.deactivate(product);
        }
        for (ProductsListener listener : IvsManager.getInstance().listeners) {
            listener.onCleanup();
        }
    }
}
