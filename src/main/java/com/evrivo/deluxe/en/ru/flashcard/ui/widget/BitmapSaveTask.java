/*
 * Saves a rendered card bitmap to the cache as name.png and stores the path as the card's comment,
 * where FlashCardView looks for it before rendering again; any failure is printed and leaves the
 * comment unchanged.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.graphics.Bitmap;

import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

final class BitmapSaveTask implements Runnable {
    private final QuizCard card;
    private final Bitmap bitmap;
    private final String name;

    BitmapSaveTask(QuizCard card, Bitmap bitmap, String name) {
        this.card = card;
        this.bitmap = bitmap;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            String filePath = CardRenderer.saveBitmap(bitmap, String.format("%s.png", name));
            card.setComment(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
