package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

/** The article pane of the share screen tells the words which word it shows. */
final class TranslationListener extends DefaultTranslationHost {
    final ShareActivity activity;

    TranslationListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showWord(WordItem item) {
        if (activity.wordsFragment != null) {
            activity.wordsFragment.onWordSelected(item);
        }
    }

    @Override
    public final void removeWord(WordItem item) {
        activity.supportInvalidateOptionsMenu();
    }
}
