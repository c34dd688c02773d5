/*
 * Base for a store-specific product query: BillingManager creates a subclass and calls start, and
 * the subclass reports back through handleResult, which applies the items and notifies listeners
 * only when the query was not cancelled, has no error and is not empty.
 */
package com.evrivo.deluxe.en.ru;

import android.content.ContextWrapper;

import com.torvibex.vending.InventoryResult;

abstract class BillingBackend {
    final ContextWrapper context;
    boolean cancelled;

    BillingBackend(ContextWrapper context) {
        this.context = context;
    }

    protected abstract void start();

    protected abstract void cancel();

    protected final void handleResult(InventoryResult result) {
        // The manager's slot is cleared only if it still points here, so a late result from a
        // replaced backend leaves the newer backend attached.
        if (BillingManager.getInstance().backend == this) {
            BillingManager.getInstance().backend = null;
        }
        if (!cancelled && null == result.error && !result.items.isEmpty()) {
            ItemAvailability.applyStoreItems(result.items);
            for (StateListener listener : BillingManager.getInstance().listeners) {
                listener.onChanged();
            }
        }
    }
}
