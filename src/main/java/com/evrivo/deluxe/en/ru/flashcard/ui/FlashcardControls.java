package com.evrivo.deluxe.en.ru.flashcard.ui;

// What the flashcard main menu can ask of its host; its pages are selected through PageSelectionListener
public interface FlashcardControls extends PageSelectionListener {
    void startQuiz();

    void openSettings();

    void deleteAll();
}
