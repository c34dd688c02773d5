/*
 * Orders card boxes by their getName2 values, using the word comparison of the dictionary from the
 * settings fragment's card store. The Comparator is raw, so any element that is not a CardBox
 * throws ClassCastException.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import java.util.Comparator;

import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;

final class FlashcardBoxComparator implements Comparator{
    final FCSettingsFragment fragment;

    FlashcardBoxComparator(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        CardBox firstBox = (CardBox)lhs;
        CardBox secondBox = (CardBox)rhs;
        return fragment.cardStore.getDictionary().compareWords(firstBox.getName2(), secondBox.getName2());
    }
}
