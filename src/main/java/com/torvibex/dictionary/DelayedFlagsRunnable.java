/*
 * WordLoadListener.open posts this runnable 277 ms ahead of the full load to refresh the menu flag
 * and the word tabs.
 */
package com.torvibex.dictionary;

final class DelayedFlagsRunnable implements Runnable {

    final WordLoadListener loader;

    DelayedFlagsRunnable(WordLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Acts only while the loader is available and the word captured at open is still the
        // translator's current word. A post for a word already left does nothing.
        if (loader.isAvailable() && loader.pendingWord != null
                && loader.pendingWord == loader.fragment.translator.getCurrentWord()) {
            // The flag records whether the word is inflected, and the menu is invalidated only
            // when it is true.
            loader.fragment.menuPending = loader.pendingWord.isInflected();
            if (loader.fragment.menuPending) {
                loader.fragment.activity.supportInvalidateOptionsMenu();
            }
            if (loader.fragment.wordTabs != null) {
                WordTabsController.resetWordTabs(loader.fragment.wordTabs);
            }
        }
    }

}
