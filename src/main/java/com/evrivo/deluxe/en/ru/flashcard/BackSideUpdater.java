/*
 * Runnable that ContentLoadTask posts through the loader's handler, so the rendered back-side HTML
 * reaches the quiz card on the handler's thread.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

final class BackSideUpdater implements Runnable {

    final ContentLoadTask owner;
    final QuizCard card;
    final String html;

    BackSideUpdater(ContentLoadTask task, QuizCard card, String html) {
        this.owner = task;
        this.card = card;
        this.html = html;
    }

    @Override
    public final void run() {
        this.card.setBackHtml(this.html);
    }

}
