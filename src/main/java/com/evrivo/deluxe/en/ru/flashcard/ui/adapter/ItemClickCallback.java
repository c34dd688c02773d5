package com.evrivo.deluxe.en.ru.flashcard.ui.adapter;

public interface ItemClickCallback {
    /**
     * Will be called when item is clicked in @FlashcardAdapter
     *
     * @param position tag of the clicked view
     */
    void onItemClick2(Integer position);
}
