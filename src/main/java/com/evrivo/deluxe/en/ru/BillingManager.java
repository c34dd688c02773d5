/*
 * Lazily created singleton that holds at most one running billing backend, chosen by
 * StoreType.current, plus the set of StateListener objects that backends notify after applying
 * store results; isRunning reports whether a backend is still attached.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.ContextWrapper;

import com.evrivo.core.StoreType;

import java.util.HashSet;

public final class BillingManager {
    private static BillingManager instance;
    BillingBackend backend;
    HashSet<StateListener> listeners = new HashSet<StateListener>(2);

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public final void start(ContextWrapper context) {
        // Stopping first lets a second start call replace the old backend, which is marked
        // cancelled so its late result is ignored.
        stop();
        switch (StoreType.current) {
            case GOOGLE:
                backend = new GoogleBillingBackend(context);
                break;
            case SAMSUNG:
                // The Samsung backend needs an Activity, so a plain ContextWrapper here throws
                // ClassCastException.
                backend = new SamsungBillingBackend((Activity) context);
                break;
            default:
                // Any other store type throws, leaving backend null after the earlier stop.
                throw new IllegalArgumentException();
        }
        backend.start();
    }

    public final void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public final void stop() {
        if (null != backend) {
            backend.cancelled = true;
            backend.cancel();
            backend = null;
        }
    }

    public final void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public final boolean isRunning() {
        return null != backend;
    }
}
