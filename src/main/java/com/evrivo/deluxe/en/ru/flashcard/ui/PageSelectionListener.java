/*
 * Callback invoked with the position of a newly selected page.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

public interface PageSelectionListener {
    void onPageSelected(int position);
}
