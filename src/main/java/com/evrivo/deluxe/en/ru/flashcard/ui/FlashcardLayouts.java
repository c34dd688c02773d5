package com.evrivo.deluxe.en.ru.flashcard.ui;

// Page the two-pane flashcard screen opens with
public final class FlashcardLayouts {
    public static final int DEFAULT = FlashcardPages.SETTINGS;
}
