/*
 * Box kinds, saved in JSON by ordinal, so reordering the constants changes how stored boxes load;
 * fromOrdinal throws for unknown values.
 */
package com.evrivo.deluxe.en.ru.flashcard.cards;

public enum CardBoxType {

	MANY_CARDS_FOR_ARTICLE,

    ONE_CARD_FOR_ARTICLE;

	public static CardBoxType fromOrdinal(int ordinal) {
		for (CardBoxType type : values()) {
			if (type.ordinal() == ordinal) {
				return type;
			}
		}
		throw new IllegalArgumentException("Undefined ordinal:" + ordinal + " for enum " + CardBoxType.class.getCanonicalName());
	}
}
