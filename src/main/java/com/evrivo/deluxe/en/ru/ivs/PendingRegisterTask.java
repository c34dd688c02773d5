package com.evrivo.deluxe.en.ru.ivs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.component.billing.ActivationService;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.billing.model.PurchaseRecord;
import com.torvibex.component.net.ErrorCode;

import java.util.Set;

/**
 * This task retries registering an in-app purchase with IVS; when done, the purchase is removed from the pending list.
 */
final class PendingRegisterTask extends IvsRequestTask {
    /**
     * Identifies this purchase in the stored pending set. Removing it relies on PurchaseRecord's
     * equals and hashCode.
     */
    private final PurchaseRecord key;

    /**
     * Call externally to start registering.
     */
    PendingRegisterTask(Application app, IvsSettings settings, Credentials creds, PurchaseRecord rec) {
        this(app, settings, creds, rec, 0);
    }

    /**
     * Call internally for retries.
     */
    private PendingRegisterTask(Application app, IvsSettings settings, Credentials creds, PurchaseRecord rec, int retryCount) {
        super(app, settings, creds, retryCount);
        key = rec;
    }

    @Override
    protected final ErrorCode createRequest(IvsSettings settings, Credentials request) {
        return new ActivationService(settings).activateSerial(request, key);
    }

    @Override
    protected final void finishRequest(Application app, Credentials request) {
        SharedPreferences.Editor edit = app.getSharedPreferences("IVS", Context.MODE_PRIVATE).edit();
        // Reloaded when the task finishes, so only this record is removed, even if other records
        // were added after the task started.
        Set<PurchaseRecord> now = IvsManager.loadPendingPurchases(app, request.getLogin());
        now.remove(key);
        // The key is removed when the set becomes empty, rather than storing an empty array. Keys
        // are per login; login "user1" uses "PENDING_REGISTER_IAP_REQUEST_KEY_user1".
        if (now.isEmpty()) {
            edit.remove("PENDING_REGISTER_IAP_REQUEST_KEY_" + request.getLogin()).apply();
        } else {
            edit.putString("PENDING_REGISTER_IAP_REQUEST_KEY_" + request.getLogin(), PurchaseRecord.toJsonArray(now)).apply();
        }
    }

    @Override
    protected final IvsRequestTask createRetry(Application app, IvsSettings settings, Credentials request, int failsCount) {
        return new PendingRegisterTask(app, settings, request, key, failsCount);
    }
}
