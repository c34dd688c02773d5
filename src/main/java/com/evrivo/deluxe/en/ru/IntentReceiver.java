/*
 * Receives broadcast Intents and passes each one to BaseDownloadManager.dispatchUpdate for the
 * owning manager; the Context is not used.
 */
package com.evrivo.deluxe.en.ru;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentReceiver extends BroadcastReceiver {

    final BaseDownloadManager owner;

    IntentReceiver(BaseDownloadManager baseDownloadManager) {
        owner = baseDownloadManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseDownloadManager.dispatchUpdate(owner, intent);
    }
}
