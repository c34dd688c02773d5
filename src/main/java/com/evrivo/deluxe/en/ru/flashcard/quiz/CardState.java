/*
 * Steps a quiz card passes through while being shown, from waiting to complete.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

public enum CardState {
	WAIT_FOR_SHOW, SHOWING_FRONT_SIDE, SHOWING_BACK_SIDE, COMPLETE
}
