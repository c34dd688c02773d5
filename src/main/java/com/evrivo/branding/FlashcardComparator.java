/*
 * Sorts card boxes by percentage, highest first.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;

import java.util.Comparator;

final class FlashcardComparator implements Comparator<CardBox> {
    final MainScreenBranding branding;
	FlashcardComparator(MainScreenBranding branding) {
        this.branding = branding;
    }

	@Override
	public final int compare(CardBox left, CardBox right) {
		// Subtracting left from right gives descending order: 80 against 30 returns -50, so the 80
		// box sorts first.
		return right.getPercentage() - left.getPercentage();
	}
}
