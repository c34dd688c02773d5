/*
 * Runs on the owner's handler thread after SearchCallback flags a request. It executes the request
 * unless it was cancelled, then clears the owner's current request. It then starts the pending
 * request if one exists and is not cancelled. The pending slot is emptied either way.
 */
package com.evrivo.core;

final class SearchFinishTask implements Runnable {

    final SearchCallback callback;

    SearchFinishTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!callback.request.isCancelled()) {
            callback.request.execute();
        }
        callback.owner.currentRequest = null;
        // if we have a pending request start another search
        if (callback.owner.currentRequest == null && callback.owner.pendingRequest != null) {
            if (!callback.owner.pendingRequest.isCancelled()) {
                callback.owner.currentRequest = callback.owner.pendingRequest;
                callback.owner.start();
            }
            callback.owner.pendingRequest = null;
        }
    }
}
