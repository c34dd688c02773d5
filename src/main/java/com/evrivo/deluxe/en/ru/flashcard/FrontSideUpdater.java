/*
 * Runnable that ContentLoadTask posts through the loader's handler, so the rendered front-side
 * HTML is set on the quiz card on the handler's thread.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

final class FrontSideUpdater implements Runnable {

    final ContentLoadTask owner;
    final QuizCard card;
    final String html;

    FrontSideUpdater(ContentLoadTask task, QuizCard mCard, String mHtml) {
        this.owner = task;
        this.card = mCard;
        this.html = mHtml;
    }

    @Override
    public final void run() {
        this.card.setFrontHtml(this.html);
    }
}
