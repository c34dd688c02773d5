/*
 * Owns one HandlerThread with its Looper and Handler, so every posted runnable runs on that thread
 * in posting order.
 */
package com.evrivo.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/*
 * Runs posted tasks one by one on a dedicated "loader" thread.
 */
public final class DictionaryLoader {

    final WordLookupController owner;
    private Looper looper;
    private Handler handler;

    public DictionaryLoader(WordLookupController ho) {
        this.owner = ho;
        HandlerThread thread = new HandlerThread("loader");
        // The thread must be started first, because HandlerThread.getLooper waits for the running
        // thread to create its looper and returns null if the thread is not alive.
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
    }

    /**
     * Quitting the looper ends the thread, and runnables posted afterwards are not run.
     */
    public final void shutdown() {
        if (looper != null)
            looper.quit();
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }
}
