/*
 * Forwards clicks on views bound by FlashcardAdapter to the adapter's ItemClickCallback, passing
 * the view's Integer tag, and ignores clicks while no callback is set.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.adapter;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener {
    final FlashcardAdapter adapter;

    AdapterClickListener(FlashcardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            final Integer item = (Integer) v.getTag();
            adapter.listener.onItemClick2(item);
        }
    }
}
