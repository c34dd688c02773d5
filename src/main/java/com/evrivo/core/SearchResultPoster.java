package com.evrivo.core;

/**
 * Delivers a finished search's status to the current request's onResult on the handler thread,
 * unless the request was cancelled. It then clears the current request and promotes any
 * non-cancelled pending request through start. The pending slot is always emptied.
 */
final class SearchResultPoster implements Runnable {

    final SearchTask owner;

    final int result;

    SearchResultPoster(SearchTask task, int result) {
        this.owner = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!owner.currentRequest.isCancelled()) {
            owner.currentRequest.onResult(result);
        }
        owner.currentRequest = null;
        // if we have a pending request start another search
        if (owner.currentRequest == null && owner.pendingRequest != null) {
            if (!owner.pendingRequest.isCancelled()) {
                owner.currentRequest = owner.pendingRequest;
                owner.start();
            }
            owner.pendingRequest = null;
        }
    }
}
