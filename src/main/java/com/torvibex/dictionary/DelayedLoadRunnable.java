/*
 * Posted by WordLoadListener.open after its load delay. It finishes the load only if the fragment
 * is still usable and the pending word is still current.
 */
package com.torvibex.dictionary;

final class DelayedLoadRunnable implements Runnable {
    final WordLoadListener loader;

    DelayedLoadRunnable(WordLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.isAvailable() && loader.pendingWord == loader.fragment.translator.getCurrentWord()) {
            loader.loadWordIfCurrent();
        }
    }
}
