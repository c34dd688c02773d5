package com.evrivo.deluxe.en.ru.flashcard.ui;

enum FCMenuItem {
    START, EDIT, HELP_CARDS, HELP_ICONS, DELETE, NONE;

    static FCMenuItem labelToItem(int label) {
        switch (label) {
            case FlashcardPages.QUIZ:
                return START;
            case FlashcardPages.SETTINGS:
                return EDIT;
            case FlashcardPages.HOW_TO:
                return HELP_CARDS;
            case FlashcardPage.FLAG:
                return HELP_ICONS;
            case FlashcardPage.CARD:
                return DELETE;
            default:
                return NONE;
        }
    }
}
