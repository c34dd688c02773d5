/*
 * ApiController that delays loading a newly opened word in the translation fragment. open records
 * the translator's current word and schedules two checks: flags and tabs after 277 ms, and the
 * full load after 1111 ms. close loads at once if the fragment is still available.
 * loadWordIfCurrent loads at most once per open, and only while the recorded word is still
 * current. It rebuilds the fragment's arguments and refreshes its toolbar navigation, tabs, hide
 * flag and suspended state.
 */
package com.torvibex.dictionary;

import android.os.Bundle;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.translation.ApiController;

final class WordLoadListener implements ApiController {

    WordItem pendingWord;
    /**
     * Set by the first load after open, so the delayed runnable and close cannot load the same
     * word twice.
     */
    private boolean loaded;
    private final long loadDelay;
    final TranslationFragment fragment;

    WordLoadListener(TranslationFragment fragment) {
        this.fragment = fragment;
        loadDelay = 1111L;
    }

    final void loadWordIfCurrent() {
        // The comparison is by identity, so moving to another word before the delay ends voids
        // this load.
        if (!loaded && pendingWord == fragment.translator.getCurrentWord()) {
            loaded = true;
            // Only the flags bundle is carried over from the old arguments; every other key is
            // replaced by the new item bundle.
            Bundle appData = new Bundle();
            if (fragment.arguments.containsKey("flags")) {
                Bundle flags = fragment.arguments.getBundle("flags");
                appData.putBundle("flags", flags);
            }
            fragment.arguments = DictionaryUtils.createItemBundle(pendingWord, appData);
            TranslationFragment.applyWordItem(fragment, pendingWord);
            if (fragment.handheldToolbar != null) {
                fragment.handheldToolbar.setNavigationVisible(
                        fragment.translator.canGoBack(),
                        fragment.translator.canGoForward());
            }
            if (fragment.wordTabs != null) {
                WordTabsController.resetWordTabs(fragment.wordTabs);
            }
            fragment.updateHideBlockFlag();
            if (!fragment.setSuspended(false)) {
                fragment.applyIdleState();
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        // Requires unlocked options, a non-idle fragment and a live activity. Both delayed
        // runnables and close are gated on this check.
        return !((TranslationFragment) fragment).optionsLocked
                && !fragment.idle
                && !fragment.activity.isFinishing();
    }

    @Override
    public final void open() {
        // Clearing the flag lets each open load its word once, even when the same word is
        // reopened.
        loaded = false;
        pendingWord = fragment.translator.getCurrentWord();
        // Both runnables capture this listener, not the word. When they run they compare the
        // current pendingWord, so a later open changes what they check.
        fragment.handler.postDelayed(new DelayedFlagsRunnable(this), 277);
        fragment.handler.postDelayed(new DelayedLoadRunnable(this), loadDelay);
    }

    @Override
    public final void close() {
        if (isAvailable()) {
            loadWordIfCurrent();
        }
    }

    @Override
    public final void reset() {
        // Hides the keyboard and suspends the fragment, leaving loaded and pendingWord as they
        // are.
        AppUtils.hideKeyboard(fragment.getView());
        fragment.setSuspended(true);
    }
}
