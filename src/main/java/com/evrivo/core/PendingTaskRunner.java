/*
 * Runnable that runs only the first queued task from the owner's pendingTasks and discards the
 * rest of the queue.
 */
package com.evrivo.core;

final class PendingTaskRunner implements Runnable {

    final WordLookupController owner;

    PendingTaskRunner(WordLookupController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Runnable runnable = null;
        synchronized (owner.pendingTasks) {
            runnable = owner.pendingTasks.pollFirst();
            owner.pendingTasks.clear();
        }
        // The task runs after the lock is released, so it can add new tasks to pendingTasks
        // without waiting on this runner.
        if (runnable != null)
            runnable.run();
    }
}
