package com.evrivo.deluxe.en.ru.ivs;

import android.os.AsyncTask;

import com.torvibex.component.billing.model.ActivatedSerial;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;
import java.util.Map;

/**
 * Background task of {@link PeriodicCheck} that downloads the IVS products list.
 */
final class FetchProductsTask extends AsyncTask {
    private final PeriodicCheck owner;

    FetchProductsTask(PeriodicCheck owner) {
        this.owner = owner;
    }

    /**
     * Waits briefly, then fetches IVS products; returns null on any error.
     */
    private Map<Dictionary2, ActivatedSerial> loadProducts() {
        // wait() must hold this object's monitor. The timed wait delays the sync by up to 789 ms,
        // and an interruption only ends the delay early.
        synchronized (this) {
            try {
                wait(789);
            } catch (InterruptedException e) {
                // Absolutely irrelevant
            }
        }
        Map<Dictionary2, ActivatedSerial> products = null;
        try {
            // Any exception leaves products null, and onPostExecute treats null as a failed
            // download.
            products = IvsManager.syncProducts(owner.context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadProducts();
    }

    /**
     * Tells IvsManager that the check has finished, then, unless cancelled or failed, merges the downloaded products and
     * notifies of deleted ones if anything changed.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        Map<Dictionary2, ActivatedSerial> downloaded = (Map<Dictionary2, ActivatedSerial>) result;
        // This runs before the cancel and null checks, so the owner is cleared on every outcome,
        // including a failed download.
        IvsManager.getInstance().clearPeriodicCheck(owner);
        if (owner.cancelled /* was told to finish */ ||
                downloaded == null /* download failed */) {
            // Do nothing.
        } else {
            LinkedList<Dictionary2> updated = new LinkedList<Dictionary2>();
            LinkedList<Dictionary2> deleted = new LinkedList<Dictionary2>();
            // Listeners are notified only when mergeProducts reports a change, and only the
            // deleted list is passed on.
            if (IvsManager.mergeProducts(downloaded, updated, deleted)) {
                IvsManager.notifyProductsChanged(deleted);
            }
        }
    }
}
