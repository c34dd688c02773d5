package com.evrivo.deluxe.en.ru.flashcard.ui;

// Further labels for PageSelectionListener.onPageSelected (same numbering as FlashcardPages)
public final class FlashcardPage {
    public static final int FLAG = 3;
    public static final int CARD = 4;
    public static final int CARD_BOXES = FlashcardPages.SETTINGS;
    public static final int RESULT = FlashcardPages.QUIZ;
    public static final int CURRENT = FlashcardPages.SETTINGS;
}
