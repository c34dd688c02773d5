package com.evrivo.core;

/**
 * Runnable that SearchCallback posts to the owner's handler when the engine reports status -1.
 */
final class SearchCancelTask implements Runnable {

    final SearchCallback callback;

    SearchCancelTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!callback.request.isCancelled()) {
            SearchRequest request = callback.request;
        }
    }
}
