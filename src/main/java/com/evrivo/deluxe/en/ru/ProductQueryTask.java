/*
 * Background task for GoogleBillingBackend that collects the code of every catalog product, pauses
 * briefly, queries the store with InventoryQuery on the worker thread, and passes the result to
 * the owner's handleResult on the UI thread.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;

import com.torvibex.vending.InventoryQuery;
import com.torvibex.vending.InventoryResult;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;

final class ProductQueryTask extends AsyncTask {
    final GoogleBillingBackend owner;

    ProductQueryTask(GoogleBillingBackend backend) {
        owner = backend;
    }

    private InventoryResult queryProducts() {
        // Codes come from the product, in-app and extra lists in that order; a code present in
        // more than one list is added again.
        final ArrayList<String> allSkus = new ArrayList<String>();
        for (Dictionary2 product : ProductCatalog.getInstance().getProductList()) {
            allSkus.add(product.code);
        }
        for (Dictionary2 product : ProductCatalog.getInstance().getInAppProducts()) {
            allSkus.add(product.code);
        }
        for (Dictionary2 product : ProductCatalog.getInstance().getExtraProducts()) {
            allSkus.add(product.code);
        }

        // wait needs this object's monitor, hence the synchronized block; with no notify call it
        // returns after 345 ms or on interrupt.
        synchronized (this) {
            // short pause before querying the store
            try {
                wait(345);
            } catch (InterruptedException interrupt) {
            }
        }
        return new InventoryQuery(owner.context).query(allSkus);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return queryProducts();
    }

    /**
     * AsyncTask skips onPostExecute once the task is cancelled, so a cancelled query never reaches
     * handleResult.
     */
    @Override
    protected final void onPostExecute(Object resultObject) {
        final InventoryResult result = (InventoryResult) resultObject;
        owner.handleResult(result);
    }
}
