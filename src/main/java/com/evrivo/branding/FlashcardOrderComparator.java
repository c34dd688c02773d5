/*
 * Sorts card boxes by ascending percentage.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;

import java.util.Comparator;

final class FlashcardOrderComparator implements Comparator {
	final BrandSpecs host;

    FlashcardOrderComparator(final BrandSpecs host) {
    	this.host = host;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        // The result is negative when a has the lower percentage, so a 30 against a 70 gives -40
        // and a sorts first. Both arguments must be CardBox, or the casts throw
        // ClassCastException.
        return ((CardBox) a).getPercentage() -
        	((CardBox) b).getPercentage();
    }
}
