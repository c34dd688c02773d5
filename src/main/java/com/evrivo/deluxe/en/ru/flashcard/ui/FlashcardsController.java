package com.evrivo.deluxe.en.ru.flashcard.ui;

public interface FlashcardsController extends PageSelectionListener {
}
