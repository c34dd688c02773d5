/*
 * Runnable that starts the purchase flow for the current product from the given activity. It
 * performs the same action as message code 4 in JsBridgeHandler.
 */
package com.evrivo.translation;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class LaunchApplicationRunnable implements Runnable {
    final ActionBarActivity activity;

    LaunchApplicationRunnable(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DictionaryUtils.startBuy(activity, LaunchApplication.getCurrentProduct());
    }
}
