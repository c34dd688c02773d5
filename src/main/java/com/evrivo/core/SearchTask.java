/*
 * Runs dictionary searches one at a time on a single-thread executor and reports back through a
 * Handler. submit either starts a request at once or cancels the running one and parks the new one
 * as pending. start attaches a fresh SearchCallback and queues this task. run installs that
 * callback on the native engine, calls performSearch, and posts either the result or a cleanup
 * that resubmits the pending request. shutdown cancels both requests and blocks until the executor
 * stops.
 */
package com.evrivo.core;

import android.os.Handler;

import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.search.SearchMode;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class SearchTask implements Runnable {

    private final Dictionary dictionary;

    /**
     * Android Handler created with no arguments, so it is bound to the looper of the thread that
     * builds the task; results and follow-up starts run there.
     */
    final Handler handler;

    /**
     * A single worker thread means searches never overlap and queued runs execute in submission
     * order.
     */
    final ExecutorService executor;

    /**
     * Request being searched or awaiting result delivery; null means idle, which is how submit
     * decides to start immediately.
     */
    SearchRequest currentRequest;

    /**
     * At most one waiting request is held; a later submit overwrites it.
     */
    SearchRequest pendingRequest;

    private SearchTask(Dictionary dictionary) {
        this.dictionary = dictionary;
        this.handler = new Handler();
        this.executor = Executors.newSingleThreadExecutor();
    }

    // Package-level entry to the private constructor.
    SearchTask(Dictionary dictionary, byte unused) {
        this(dictionary);
    }

    /**
     * Requires currentRequest to be set; if the executor is already shut down, nothing is queued
     * and currentRequest stays set.
     */
    final void start() {
        ((SearchRequest) currentRequest).callback = new SearchCallback(this, currentRequest, (byte) 0);

        if (!executor.isShutdown()) {
            executor.execute(this);
        }
    }

    /**
     * Cancelling both requests first lets a running search see isCancelled through its callback
     * and stop early.
     */
    static void shutdown(SearchTask task) {
        if (task.currentRequest != null) {
            task.currentRequest.cancel();
        }
        if (task.pendingRequest != null) {
            task.pendingRequest.cancel();
        }
        if (task.executor != null) {
            try {
                // shutdown lets an already queued run finish. The loop then polls every 50 ms
                // until it has, and an interrupt is caught and printed, ending the wait.
                task.executor.shutdown();
                // wait until the running search has finished
                while (!task.executor.awaitTermination(50L, TimeUnit.MILLISECONDS)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or already-cancelled requests are ignored.
     */
    static void submit(SearchTask task, SearchRequest request) {
        if (request != null && !request.isCancelled()) {
            if (task.currentRequest == null) {
                task.currentRequest = request;
                task.pendingRequest = null;
                task.start();
            } else {
                // cancel the running search, the new one starts after it
                task.currentRequest.cancel();
                // With A running, submitting B cancels A and parks B. Submitting C before A ends
                // replaces B, which is dropped without being cancelled.
                task.pendingRequest = request;
            }
        }
    }

    /**
     * Resets engine search state and selects the request's list before dispatching on the mode.
     * Text modes return the engine's own status. The list-switching modes return 0 only when a
     * valid list was selected, otherwise -1.
     */
    private int performSearch() {
        int status = -1;

        dictionary.resetSearchState();
        dictionary.setCurrentListIndex(currentRequest.listId);

        switch (currentRequest.type) {
            case WILDCARD:
                status = dictionary.wildcardSearch(currentRequest.listId, currentRequest.text);
                break;

            case SIMILAR:
                status = dictionary.fuzzySearch(currentRequest.text);
                break;

            case ANAGRAM:
                status = dictionary.anagramSearch(currentRequest.text);
                break;

            case FULLTEXT:
                status = dictionary.fullTextSearch(currentRequest.text);
                break;

            case PICTURE_DICTIONARY_FROM:
            case PICTURE_DICTIONARY_TO:
                // These branches read and switch the current list in several steps, so they hold
                // the engine lock to keep other code synchronized on it from interleaving.
                synchronized (dictionary.engine) {
                    WordList wlInf = dictionary.getCurrentListInfo();
                    // Only dictionary or catalog lists qualify; otherwise status stays -1.
                    if (wlInf.getType() == JNIEngine.eWordListType.DICTIONARY
                            || wlInf.getType() == JNIEngine.eWordListType.CATALOG) {
                        int from = wlInf.getStartIndex();
                        // The settings language code is byte-swapped so it can be compared with a
                        // list's end index.
                        int to = DictionaryUtils.swapBytes(Settings2.getLanguageCode());
                        final int listCount = dictionary.getEngineListCount();
                        int i = 0;
                        // Finds the first auxiliary search list ending at the target code; if none
                        // matches, i equals listCount and nothing is searched.
                        while (i < listCount) {
                            final WordList listInfo = dictionary.getListInfo(i);
                            if (listInfo.getType() == JNIEngine.eWordListType.AUXILIARY_SEARCH
                                    && listInfo.getEndIndex() == to) {
                                break;
                            }
                            i++;
                        }
                        if (i < listCount) {
                            int oldIndex = dictionary.getCurrentEngineIndex();
                            int newIndex = -1;
                            boolean success = false;

                            // The auxiliary list must be current before searchAuxiliaryList runs
                            // against it.
                            dictionary.setCurrentListIndex(i);
                            // FROM searches using the current list's start index, TO using the
                            // settings language.
                            int direction = (currentRequest.type == SearchMode.PICTURE_DICTIONARY_FROM) ? from
                                    : to;
                            newIndex = dictionary.searchAuxiliaryList(currentRequest.text,
                                    direction, from);

                            // Only an index inside the engine's list range counts as a hit.
                            if (newIndex < 0 || newIndex >= dictionary.getEngineListCount()) {
                                success = false;
                            } else {
                                success = true;
                            }

                            // On a miss the list that was current before the search is put back,
                            // so the user's list is unchanged.
                            dictionary.setCurrentListIndex(success ? newIndex : oldIndex);
                            if (success) {
                                status = 0;
                            }
                        }
                    }
                }
                break;

            case BY_DICTIONARY_FOR_SEARCH_LIST:
                synchronized (dictionary.engine) {
                    int oldIndex = dictionary.getCurrentEngineIndex();
                    int newIndex = dictionary.searchByDictionary(currentRequest.text);

                    // When StatusCodes rejects the returned index, the previous list is restored
                    // and status stays -1.
                    if (!StatusCodes.isInRange(newIndex)) {
                        dictionary.setCurrentListIndex(oldIndex);
                    } else {
                        status = 0;
                    }
                }
                break;

            case COLLOCATIONS_FTS:
                synchronized (dictionary.engine) {
                    // The current dictionary id is byte-swapped the same way as the settings code
                    // above.
                    int selectedIndex = dictionary.searchCollocations(currentRequest.text,
                            DictionaryUtils.swapBytes(dictionary.getCurrentDictionaryId()));
                    // Out-of-range results leave the current list and the -1 status untouched.
                    if (selectedIndex >= 0 && selectedIndex < dictionary.getEngineListCount()) {
                        dictionary.setCurrentListIndex(selectedIndex);
                        status = 0;
                    }
                }
                break;

            case OXFORD_GRAMMAR:
                synchronized (dictionary.engine) {
                    // Same dictionary-or-catalog guard as the picture modes; other list types
                    // yield -1.
                    WordList wlInf = dictionary.getCurrentListInfo();
                    if (wlInf.getType() == JNIEngine.eWordListType.DICTIONARY
                            || wlInf.getType() == JNIEngine.eWordListType.CATALOG) {
                        int from = wlInf.getStartIndex();
                        int selectedIndex = dictionary.searchHeadwordAdvanced(currentRequest.text,
                                from);
                        if (selectedIndex >= 0 && selectedIndex < dictionary.getEngineListCount()) {
                            dictionary.setCurrentListIndex(selectedIndex);
                            status = 0;
                        }
                    }
                }
                break;

            default:
                // Unlisted modes throw out of run; the finally block still detaches the callback.
                throw new IllegalArgumentException();

        }

        return status;
    }

    @Override
    public final void run() {
        // A request cancelled before the worker reached it is skipped without posting anything.
        if (currentRequest != null && !currentRequest.isCancelled()) {
            try {
                // The engine polls this callback during the search; finally clears it even if
                // performSearch throws.
                dictionary.engine.nativeEngine.searchCallback = ((SearchRequest) currentRequest).callback;
                // The local reference keeps the post-search check on the request that was
                // searched, even if the field is reassigned meanwhile.
                SearchRequest localRequest = currentRequest;
                int status = performSearch();

                // This reads the flag SearchCallback sets, not the atomic flag, so a status of -2
                // or -3 also counts as cancelled here.
                if (!localRequest.cancelled) {
                    handler.post(new SearchResultPoster(this, status));
                } else {
                    // For a cancelled search the result is discarded. The handler thread clears
                    // the current request and passes the pending one to submit, which ignores it
                    // if it is null or cancelled.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentRequest = null;
                            SearchRequest next = pendingRequest;
                            pendingRequest = null;
                            submit(SearchTask.this, next);
                        }
                    });
                }
            } finally {
                dictionary.engine.nativeEngine.searchCallback = null;
            }
        }
    }
}
