/*
 * Runnable that opens the store page for the stored package name through AppUtils, using the
 * engine's activity as context.
 */
package com.evrivo.translation;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class MarketOpenTask implements Runnable {
    final ShddJSEngine engine;
    final String packageName;

    MarketOpenTask(ShddJSEngine engine, String packageName) {
        this.engine = engine;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        AppUtils.openStorePage(this.engine.activity, this.packageName);
    }
}
