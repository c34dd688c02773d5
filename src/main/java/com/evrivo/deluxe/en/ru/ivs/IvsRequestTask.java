package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;
import android.os.AsyncTask;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.net.ErrorCode;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * This task runs an IVS request after a delay. On failure it is retried up to ten times while online; when offline,
 * the request is deferred through {@link IvsManager}.
 */
abstract class IvsRequestTask extends AsyncTask {
    /**
     * Held weakly so a waiting or retried task does not keep the Application reachable. If the
     * reference is cleared, onPostExecute does nothing.
     */
    private final WeakReference<Application> appRef;
    private final IvsSettings settings;
    private final Credentials request;
    private final int retryCount;

    protected IvsRequestTask(Application app, IvsSettings settings, Credentials request, int retryCount) {
        appRef = new WeakReference<Application>(app);
        this.settings = settings;
        this.request = request;
        this.retryCount = retryCount;
    }

    /**
     * Waits five seconds, then runs the request. Returns null if interrupted while waiting.
     */
    private ErrorCode executeRequest() {
        try {
            // Each attempt, including every retry, waits five seconds on the background thread
            // before it sends the request.
            Thread.sleep(5000);
        } catch (InterruptedException ignore) {
            return null;
        }
        return createRequest(settings, request);
    }

    @Override
    protected Object doInBackground(Object[] array) {
        return executeRequest();
    }

    @Override
    protected void onPostExecute(Object error) {
        final ErrorCode result = (ErrorCode) error;
        Application passed = appRef.get();
        if (isCancelled() || passed == null) {
            return;
        }
        switch (result) {
            case OK:
            // A rejection for invalid user data is final, like success. The pending state is
            // cleared instead of retried.
            case PRE_SEND_INVALID_USER_DATA:
                finishRequest(passed, request);
                break;
            default:
                // When offline, the request goes to IvsManager.deferPendingDelete instead of being
                // retried, and this chain of tasks stops.
                if (!AppUtils.isOnline()) {
                    // Save request data, for processing to later attempt
                    IvsManager.deferPendingDelete(passed, settings, request);
                    break;
                }
                // Attempts start at 0 from the public constructors, so they run with counts 0 to
                // 10, at most eleven in all. After the last failure no further task is created.
                if (retryCount < 10) {
                    DictionaryUtils.executeSerial(createRetry(passed, settings, request, retryCount + 1), new Void[0]);
                }
                break;
        }
    }

    /**
     * Called when the request succeeded or was rejected as invalid, to clear its pending state.
     */
    protected abstract void finishRequest(Application app, Credentials request);

    /**
     * Performs the request against IVS; runs on the background thread.
     */
    protected abstract ErrorCode createRequest(IvsSettings settings, Credentials request);

    /**
     * Creates the next attempt of this task with the given attempt count.
     */
    protected abstract IvsRequestTask createRetry(Application app, IvsSettings settings, Credentials request, int failsCount);
}
