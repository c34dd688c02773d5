/*
 * List display states: normal, or multi-item selection in the contextual action bar.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

public enum ListMode {
    NORMAL, ACTIONB_CONTEXTUAL_SELECTION
}
