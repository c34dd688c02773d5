/*
 * Restore listener that overrides only getDialogType, using it to run the onDone callback passed
 * in by PurchaseButtons.
 */
package com.evrivo.deluxe.en.ru.purchase;

import com.evrivo.deluxe.en.ru.NoOpRestoreListener;

final class RestoreCallback extends NoOpRestoreListener {
    final PurchaseButtons owner;
    final Runnable onDone;

    RestoreCallback(PurchaseButtons owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public final void getDialogType() {
        onDone.run();
    }
}
