/*
 * Names the two sides of a flashcard: front and back.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

public enum Side {
	FRONT, BACK
}
