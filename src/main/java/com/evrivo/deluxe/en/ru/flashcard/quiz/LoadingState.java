/*
 * Progress of loading a quiz card's HTML, with the front side loaded before the back side.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

public enum LoadingState {
	WAIT_FOR_LOADING_HTML, LOADING_FRONT_SIDE_HTML, LOADING_BACK_SIDE_HTML, COMPLETE
}
