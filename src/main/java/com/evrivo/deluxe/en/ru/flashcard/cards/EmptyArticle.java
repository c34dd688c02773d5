/*
 * Article subtype that Article.isNull treats like null; oneCardBox uses one as a blank front.
 */
package com.evrivo.deluxe.en.ru.flashcard.cards;

public final class EmptyArticle extends Article {

	private EmptyArticle(String sdcId, String headword) {
		super(sdcId, headword, (byte) 0);
	}

	// Package-level entry to the private constructor.
	EmptyArticle(String sdcId, String headword, byte marker) {
		this(sdcId, headword);
	}
}
