/*
 * Waits for connectivity broadcasts and runs a stored command once the device is online. On the
 * first broadcast received while online, it unregisters itself from the application context and
 * then runs the command.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class ConnectivityReceiver extends BroadcastReceiver {
    final Application application;
    final Runnable callback;

    ConnectivityReceiver(Application application, Runnable callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while still offline are ignored, and the receiver stays
        // registered for the next one.
        if (AppUtils.isOnline()) {
            // It unregisters before running the command, so this receiver runs it at most once. A
            // command that must wait again registers a fresh receiver.
            application.unregisterReceiver(this);
            callback.run();
        }
    }
}
