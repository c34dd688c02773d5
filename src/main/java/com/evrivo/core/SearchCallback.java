/*
 * Per-request callback that SearchTask.start creates and the engine polls with a status while a
 * search runs. It marks the request finished and queues follow-up work on the owner's handler
 * thread.
 */
package com.evrivo.core;

final class SearchCallback implements CancelCheck {

    final SearchTask owner;
    SearchRequest request;

    private SearchCallback(SearchTask owner, SearchRequest request) {
        this.owner = owner;
        this.request = request;
    }

    // Package-level entry to the private constructor.
    SearchCallback(SearchTask owner, SearchRequest request, byte unused) {
        this(owner, request);
    }

    @Override
    public final boolean shouldCancel(int status) {
        boolean shouldCancel = false;
        // Once the cancelled flag is set, every later poll returns false and posts nothing.
        if (!((SearchRequest) request).cancelled) {
            // Statuses -2 and -3, or an externally cancelled request, set the flag and post
            // SearchFinishTask.
            if (-2 == status
                    || -3 == status
                    || request.isCancelled()) {
                request.cancelled = true;
                owner.handler.post(new SearchFinishTask(this));
            } else {
                // Any other status returns true, and status -1 also posts SearchCancelTask.
                if (-1 == status) {
                    owner.handler.post(new SearchCancelTask(this));
                }
                shouldCancel = true;
            }
        }
        return shouldCancel;
    }
}
