/*
 * The six kinds of flashcard dialog; FcDialogFactory chooses texts and buttons for each.
 */
package com.evrivo.branding.dialog.cambridge;

public enum DialogType {
    HOW_MAKE_CARDS,
    NO_CARDS_ADDED,
    CANT_START_QUIZ,
    EMPTY_FAVOURITES,
    FORCE_STOP_QUIZ,
    DELETE_ALL_CARDS
}
