/*
 * Tells CardListAdapter which screen it serves: adding cards or detail settings.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

public enum GridMode {
    ADD_CARDS,
    DETAIL_SETTINGS
}
