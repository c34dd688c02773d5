/*
 * Watches layout passes of the word-quiz window and relayouts the screen for the keyboard once the
 * visible frame gets small, unless the activity's checked flag is set.
 */
package com.evrivo.deluxe.en.ru.games;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final WordQuizActivity quizActivity;
    final Window window;

    KeyboardLayoutListener(WordQuizActivity activity, Window window)
    {
        quizActivity = activity;
        this.window = window;
    }

    @Override
    public final void onGlobalLayout()
    {
        final Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        // Example: a 1920-pixel display gives a 1440 threshold, so a visible frame of 1000
        // triggers relayoutForKeyboard.
        int screenHeight = r.height();
        if (!quizActivity.checked)
        {
            // The visible frame shrinks below 75% of the screen when the soft keyboard is shown
            if (screenHeight < (int)(quizActivity.getResources().getDisplayMetrics().heightPixels * 0.75))
            {
                WordQuizActivity.relayoutForKeyboard(quizActivity);
            }
        }
    }
}
