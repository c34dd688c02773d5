package com.evrivo.deluxe.en.ru.flashcard.ui;

// What the flashcard main menu can ask of its host
public interface FlashcardControls {
    void startQuiz();

    void openSettings();

    void deleteAll();
}
