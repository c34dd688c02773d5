/*
 * One background check of activated products, owned by IvsManager through its periodicCheck field.
 * start creates a FetchProductsTask for this check and runs it on the parallel executor.
 * cancelCheck sets cancelled and calls stop.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.content.Context;
import android.os.AsyncTask;

import com.torvibex.component.billing.ClientConfig;
import com.torvibex.component.billing.model.ActivatedSerial;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.Map;

final class PeriodicCheck {
    private ClientConfig client;
    private AsyncTask<Void, Void, Map<Dictionary2, ActivatedSerial>> task;
    /**
     * Set to true by IvsManager.cancelCheck before stop is called.
     */
    public boolean cancelled;
    final Context context;

    public PeriodicCheck(Context context) {
        this.context = context;
        client = new IvsSettings(context);
    }

    /**
     * A new task is created on each call and replaces the previous reference.
     */
    public final void start() {
        task = new FetchProductsTask(this);
        DictionaryUtils.executeParallel(task);
    }

    /**
     * start must have run first, since task is null until then. An unfinished task is cancelled
     * with interruption, and a finished one is left alone.
     */
    protected final void stop() {
        if (task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
