/*
 * Two-state progress flag for a quiz: still running or complete.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

public enum QuizProgress {
    IN_PROGRESS, COMPLETE
}
