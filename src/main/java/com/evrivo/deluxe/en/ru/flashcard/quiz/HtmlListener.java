/*
 * Callback that receives a card's loaded HTML for one side, front or back.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

public interface HtmlListener {
    public void onHtmlLoaded(String html, Side side, QuizCard card);
}
