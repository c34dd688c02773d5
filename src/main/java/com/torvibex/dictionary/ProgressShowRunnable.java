/*
 * Posted 1111 ms after showWord, it reveals the progress view. It does so only if the popup is
 * open and the loading view still carries the tag seen at construction.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class ProgressShowRunnable implements Runnable {
    final TranslationViewCallback callback;
    private Object tagAtStart;

    ProgressShowRunnable(TranslationViewCallback callback) {
        this.callback = callback;
        // showWord sets the tag to its word just before building this runnable. A later word
        // replaces the tag, so this identity check voids older runnables.
        tagAtStart = callback.fragment.loadingView.getTag();
    }

    @Override
    public final void run() {
        if (callback.fragment.popupOpen && callback.fragment.loadingView.getTag() == tagAtStart) {
            callback.fragment.loadingView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }
    }
}
