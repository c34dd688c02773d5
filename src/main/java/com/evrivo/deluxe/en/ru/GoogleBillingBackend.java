/*
 * Google Play backend that runs a ProductQueryTask in parallel on start and cancels it with
 * interruption if it has not finished; the task delivers its result through handleResult.
 */
package com.evrivo.deluxe.en.ru;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.torvibex.vending.InventoryResult;

final class GoogleBillingBackend extends BillingBackend {
    private AsyncTask<Void, Void, InventoryResult> queryTask;

    GoogleBillingBackend(ContextWrapper context) {
        super(context);
    }

    @Override
    protected final void start() {
        queryTask = new ProductQueryTask(this);
        DictionaryUtils.executeParallel(queryTask, new Void[0]);
    }

    @Override
    protected final void cancel() {
        // cancel relies on start having run first, since queryTask is null until then.
        if (queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
    }
}
