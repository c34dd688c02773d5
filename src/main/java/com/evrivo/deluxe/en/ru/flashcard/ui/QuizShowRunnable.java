/*
 * Starts waiting for the flip and fades in the progress bar. It does nothing if the fragment's
 * progress bar is not set.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;

final class QuizShowRunnable implements Runnable {
    final FCQuizFragment fragment;

    QuizShowRunnable(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.progressBar != null) {
            FCQuizFragment.startWaitingForFlip(fragment);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.startAnimation(fragment.fadeInAnimation);
        }
    }
}
