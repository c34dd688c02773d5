/*
 * Runnable that the JavaScript bridge posts to the main thread; it starts the purchase flow for
 * the current product from the host's activity.
 */
package com.evrivo.translation;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class BuyAppTask implements Runnable {
    final JsBridge2 bridge;

    BuyAppTask(JsBridge2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        DictionaryUtils.startBuy(bridge.host.activity, LaunchApplication.getCurrentProduct());
    }
}
