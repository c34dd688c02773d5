/*
 * Receives the outcome of a CardRenderer request, either the drawn bitmap or the error.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.graphics.Bitmap;

import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

public interface RenderCallback {
    void onRendered(QuizCard handler, Bitmap bitmap);

    void onRenderFailed(QuizCard handler, Throwable e);
}
