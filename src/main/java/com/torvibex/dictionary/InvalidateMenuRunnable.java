/*
 * TranslationViewCallback.reload posts this to the UI thread. It invalidates the options menu
 * unless options are locked or the activity is finishing, checked again when it runs.
 */
package com.torvibex.dictionary;

final class InvalidateMenuRunnable implements Runnable {
    final TranslationViewCallback callback;

    InvalidateMenuRunnable(TranslationViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!((TranslationFragment) callback.fragment).optionsLocked && !callback.fragment.activity.isFinishing()) {
            callback.fragment.activity.supportInvalidateOptionsMenu();
        }
    }
}
