package com.evrivo.deluxe.en.ru.flashcard.ui;

// Labels of the flashcard menu entries, handed to PageSelectionListener.onPageSelected
public final class FlashcardPages {
    public static final int QUIZ = 0;
    public static final int SETTINGS = 1;
    public static final int HOW_TO = 2;
}
