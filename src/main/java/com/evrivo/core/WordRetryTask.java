/*
 * Runnable that starts translating a word item again in the owner's current dictionary.
 */
package com.evrivo.core;

import com.evrivo.translation.TranslationView;

final class WordRetryTask implements Runnable {

    final WordLookupController owner;
    private final WordItem item;
    private final TranslationView callback;

    private WordRetryTask(WordLookupController owner, WordItem wordItem, TranslationView layout) {
        this.owner = owner;
        this.item = wordItem;
        this.callback = layout;
    }

    WordRetryTask(WordLookupController owner, WordItem wordItem, TranslationView layout, byte flag) {
        this(owner, wordItem, layout);
    }

    @Override
    public final void run() {
        // A failed start is printed and clears the view's holding-busy flag instead of
        // propagating.
        try {
            owner.startTranslation(owner.getDictionary(), item);
        } catch (Exception e) {
            e.printStackTrace();
            callback.setHoldingBusy(false);
        }
    }
}
