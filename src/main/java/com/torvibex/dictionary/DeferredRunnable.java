/*
 * Wraps a task and runs it unchanged when run, keeping a reference to the owning favorites
 * activity alongside it.
 */
package com.torvibex.dictionary;

final class DeferredRunnable implements Runnable {
    final FavoritesActivity activity;
    final Runnable task;

    DeferredRunnable(FavoritesActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
