/*
 * Callback that receives the card box picked from the settings list.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;

public interface BoxSelectionListener {
    public void onBoxSelected(CardBox dictBox);
}
