/*
 * Implements RestoreListener with empty methods, for callers that must set a listener but ignore
 * restore events.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashSet;

public class NoOpRestoreListener implements RestoreListener {
    @Override
    public void getDialogType() {
    }

    @Override
    public final void onProductsRestored(HashSet<Dictionary2> restored) {
    }
}
