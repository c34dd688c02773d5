/*
 * Relays each import progress and finish event to the registered listeners in the order they were
 * added.
 */
package com.evrivo.branding.favourites;

import java.util.ArrayList;
import java.util.List;

public final class ImportProgressListenerGroup implements ImportProgressListener {
    private List<ImportProgressListener> listeners = new ArrayList<ImportProgressListener>();
    private List<ImportProgressListener> pendingRemovals = new ArrayList<ImportProgressListener>();
    /**
     * While this is false, removeListener only queues the listener. That covers each event loop
     * and the time before the first event, so the list is not modified while it is being iterated.
     */
    private boolean dispatching;

    @Override
    public void onProgress(int done, int count) {
        dispatching = false;

        for (ImportProgressListener listener : listeners)
            listener.onProgress(done, count);

        dispatching = true;
        // Queued removals are applied only after the loop has finished.
        listeners.removeAll(pendingRemovals);
    }

    public void addListener(ImportProgressListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onFinished(boolean success) {
        dispatching = false;

        for (ImportProgressListener listener : listeners)
            listener.onFinished(success);

        dispatching = true;
        listeners.removeAll(pendingRemovals);
    }

    public void removeListener(ImportProgressListener listener) {
        if (dispatching)
            listeners.remove(listener);
        else
            pendingRemovals.add(listener);
    }
}
