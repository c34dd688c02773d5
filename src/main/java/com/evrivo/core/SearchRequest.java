package com.evrivo.core;

import com.evrivo.search.SearchMode;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * Search request
 *
 */
public abstract class SearchRequest {

    /**
     * Index of the word list to search in
     */
    public final int listId;

    /**
     * Search mode. Can be WILDCARD, ANAGRAM, etc.
     */
    public final SearchMode type;

    /**
     * String for search
     */
    public final String text;

    /**
     * Set by SearchTask.start before the request runs and polled by the engine during the search.
     */
    CancelCheck callback;

    /**
     * Simple boolean flag
     */
    boolean cancelled;

    /**
     * Atomic boolean flag, thread safe
     */
    private AtomicBoolean finished;

    /**
     * SearchRequest constructor.
     * 
     * @param type Search mode.
     * @param listId Index of the word list to search in.
     * @param text Search text.
     */
    public SearchRequest(SearchMode type, int listId, String text) {
        this.type = type;
        this.listId = listId;
        this.text = text;
        this.finished = new AtomicBoolean();
    }

    /**
     * Callback method on search result
     * 
     * @param result 0 in case of success
     */
    public abstract void onResult(int result);

    public abstract void execute();

    /**
     * Atomically set finished flag
     */
    public final void cancel() {
        // Only the first call changes the flag; this is separate from the plain cancelled field
        // the callback sets.
        finished.compareAndSet(false, true);
    }

    /**
     * Return finished flag
     * 
     * @return the flag value
     */
    public final boolean isCancelled() {
        // Reports the atomic flag set by cancel, not the cancelled field.
        return finished.get();
    }
}
