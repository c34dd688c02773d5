package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;
import android.content.Context;

import com.torvibex.component.billing.ActivationService;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.net.ErrorCode;

/**
 * This task retries {@link ActivationService#checkSerialStatus(Credentials)} for credentials saved on logout; when done,
 * the saved logout data is cleared.
 */
final class PendingDeleteTask extends IvsRequestTask {
    /**
     * Call externally to start deleting.
     */
    PendingDeleteTask(Application app, IvsSettings settings, Credentials request) {
        // Starts at 0, so the base class allows the full ten retries.
        this(app, settings, request, 0);
    }

    /**
     * Call internally for retries.
     */
    private PendingDeleteTask(Application app, IvsSettings settings, Credentials request, int retryCount) {
        super(app, settings, request, retryCount);
    }

    @Override
    protected final ErrorCode createRequest(IvsSettings settings, Credentials request) {
        // Success or an invalid-user-data rejection leads to finishRequest. The base class retries
        // or defers any other code.
        return new ActivationService(settings).checkSerialStatus(request);
    }

    @Override
    protected final void finishRequest(Application app, Credentials request) {
        // These key names must match the ones the pending delete is saved under, or stale logout
        // data stays behind.
        app.getSharedPreferences("IVS", Context.MODE_PRIVATE).edit()
                .remove("PENDING_DELETE_REQUEST_USER_KEY")
                .remove("PENDING_DELETE_REQUEST_PASS_KEY")
                .remove("PENDING_DELETE_REQUEST_FB_TOKEN_KEY").apply();
    }

    @Override
    protected final IvsRequestTask createRetry(Application app, IvsSettings settings, Credentials creds, int failsCount) {
        return new PendingDeleteTask(app, settings, creds, failsCount);
    }
}
