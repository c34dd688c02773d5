/*
 * Callback for switching the list between normal and contextual selection modes and for ending a
 * selection.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

public interface ContextualModeListener {
    public void onModeChanged(ListMode mode);
    public void finishSelection();
}
