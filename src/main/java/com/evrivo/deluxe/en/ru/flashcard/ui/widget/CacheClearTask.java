/*
 * Deletes the cached image named by each card's comment and clears that comment; it runs on
 * CardRenderer's single-thread executor, so it runs after any saves queued before it.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.text.TextUtils;

import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

import java.io.File;
import java.util.List;

final class CacheClearTask implements Runnable {
    final CardRenderer renderer;
    final List cards;

    CacheClearTask(CardRenderer renderer, List cards) {
        this.renderer = renderer;
        this.cards = cards;
    }

    @Override
    public void run() {
        for (QuizCard handler : (List<QuizCard>) cards) {
            if (!TextUtils.isEmpty(handler.getComment())) {
                File file = new File(handler.getComment());
                // The comment is kept only when the file exists and cannot be deleted; a missing
                // file and a successful delete both clear it.
                if (file.exists() && !file.delete()) {
                    continue;
                } else {
                    handler.setComment(null);
                }
            }
        }
    }
}
